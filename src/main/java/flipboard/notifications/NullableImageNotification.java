/*
 * Posts a text notification whose image is optional. With no imageUrl the chain goes straight to
 * the builder with an empty holder; otherwise it loads a 300 by 300 bitmap and falls back to an
 * empty holder on error or timeout. Either way, OptionalBitmapNotificationBuilder reads title,
 * text and expirySeconds from this object and builds a big-text notification with the image, if
 * any, as the large icon.
 */
package flipboard.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import core.util.rx.ValueHolder;
import flipboard.util.ImageLoader;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class NullableImageNotification extends AbstractNotification {
    String title;
    final String text;
    private final String url;
    private final String imageUrl;
    /**
     * The builder reads this as seconds: a positive value sets the shown time, and zero or less
     * uses the time the notification is built.
     */
    final long expirySeconds;
    private final Bundle usage;

    public NullableImageNotification(int id, String title, String text, String url, String imageUrl, long expirySeconds,
                                     Bundle usage) {
        super(id);
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
        this.expirySeconds = expirySeconds;
        this.usage = usage;
    }

    @Override
    protected Observable<Notification> buildNotification(final Context context, final String channelId) {
        PendingIntent intent = createContentIntent(context, url, usage);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        Observable<ValueHolder<Bitmap>> optionalBitmapSource;
        // A null imageUrl skips loading entirely, so no timeout or fallback is involved and the
        // chain emits at once.
        if (imageUrl != null) {
            ImageLoader.Request bitmapRequest =
                    ImageLoader.with(context)
                            .load(imageUrl);

            bitmapRequest.configure();

            // The bitmap goes in a holder; load errors and the 30 second timeout become an empty
            // holder, so the text notification is still built.
            optionalBitmapSource = bitmapRequest.observeBitmap(300, 300)
                            .timeout(30L, TimeUnit.SECONDS)
                            .map(new OptionalBitmapMapper(this))
                            .onErrorReturn(errorBitmapFallback);
        } else {
            optionalBitmapSource = Observable.just(new ValueHolder<Bitmap>(null));
        }
        // The builder is created in this method and filled by the map step, so each call to
        // buildNotification gets its own builder.
        return optionalBitmapSource.map(new OptionalBitmapNotificationBuilder(this, builder, intent, context));
    }

}
