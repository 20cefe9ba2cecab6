package flipboard.notifications;

import android.graphics.Bitmap;

import core.util.rx.ValueHolder;
import io.reactivex.functions.Function;

/**
 * Maps image load errors to an empty holder so the avatar notification still posts.
 */
class BitmapErrorFallback implements Function<Throwable, ValueHolder<Bitmap>> {

    final CircularAvatarNotification source;

    BitmapErrorFallback(CircularAvatarNotification source) {
        this.source = source;
    }

    @Override
    public ValueHolder<Bitmap> apply(Throwable error) {
        return new ValueHolder<>(null);
    }

}
