package flipboard.notifications;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

/**
 * Maps image load errors to a null bitmap so the avatar notification still posts.
 */
class BitmapErrorFallback implements Function<Throwable, Bitmap> {

    final CircularAvatarNotification source;

    BitmapErrorFallback(CircularAvatarNotification source) {
        this.source = source;
    }

    @Override
    public Bitmap apply(Throwable error) {
        return null;
    }

}
