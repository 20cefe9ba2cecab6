/*
 * Crops a loaded bitmap to an oval drawn into a new bitmap of the same size and config, and wraps
 * the result in a holder. A null input gives an empty holder.
 */
package flipboard.notifications;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import core.util.rx.ValueHolder;
import io.reactivex.functions.Function;

class CircularBitmapMapper implements Function<Bitmap, ValueHolder<Bitmap>> {

    final CircularAvatarNotification source;

    CircularBitmapMapper(CircularAvatarNotification source) {
        this.source = source;
    }

    @Override
    public ValueHolder<Bitmap> apply(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP,
                    BitmapShader.TileMode.CLAMP);
            paint.setAntiAlias(true);
            paint.setShader(shader);
            // Corner radii of half the width and half the height turn the rounded rect into an
            // ellipse filling the canvas: a 200 by 100 bitmap gives radii 100 and 50, and a square
            // bitmap gives a circle. The radii use integer division, so a width of 101 gives 50.
            // The clamped shader paints the source pixels inside that shape.
            canvas.drawRoundRect(new RectF(canvas.getClipBounds()), output.getWidth() / 2,
                    output.getHeight() / 2, paint);
            return new ValueHolder<>(output);
        } else {
            return new ValueHolder<>(null);
        }
    }

}
