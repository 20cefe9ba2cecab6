package flipboard.notifications;

import android.graphics.Bitmap;

import core.util.rx.ValueHolder;
import io.reactivex.functions.Function;

/**
 * Maps any image error to an empty holder so the chain goes on without an image.
 */
final class NullBitmapOnError implements Function<Throwable, ValueHolder<Bitmap>> {

    @Override
    public ValueHolder<Bitmap> apply(final Throwable throwable) {return new ValueHolder<>(null);}

}
