package flipboard.notifications;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

/**
 * Maps any image error to null so the chain goes on without an image.
 */
final class NullBitmapOnError implements Function<Throwable, Bitmap> {

    @Override
    public Bitmap apply(final Throwable throwable) {return null;}

}
