/*
 * Wraps each loaded bitmap in a holder, so it has the same type as the empty holder produced on
 * errors or without an image URL.
 */
package flipboard.notifications;

import android.graphics.Bitmap;

import core.util.rx.ValueHolder;
import io.reactivex.functions.Function;

class OptionalBitmapMapper implements Function<Bitmap, ValueHolder<Bitmap>> {

    final NullableImageNotification source;

    OptionalBitmapMapper(NullableImageNotification source) {
        this.source = source;
    }

    @Override
    public ValueHolder<Bitmap> apply(Bitmap bitmap) {return new ValueHolder<>(bitmap);}

}
