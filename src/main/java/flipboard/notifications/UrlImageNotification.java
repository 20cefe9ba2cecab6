/*
 * Posts a notification with a large picture loaded from imageUrl. The image request, its mapping
 * into a holder and the error fallback feed BitmapNotificationBuilder, which reads title, text and
 * expirySeconds from this object. If loading fails or no bitmap arrives within 30 seconds, the
 * notification is still built, only without the picture.
 */
package flipboard.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import core.util.rx.ValueHolder;
import flipboard.util.ImageLoader;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class UrlImageNotification extends AbstractNotification {
    String title;
    final String text;
    private final String url;
    private final String imageUrl;
    final long expirySeconds;
    private final Bundle usage;

    public UrlImageNotification(int id, String title, String text, String url, String imageUrl, long expirySeconds,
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
        // The tap intent uses notificationId as its request code and is built before the image
        // arrives. Every post with this id shares it.
        PendingIntent intent = createContentIntent(context, url, usage);
        // The image is always requested here, at 768 by 380, and a load failure is handled only by
        // the shared error fallback.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // Waits at most 30 seconds for the image; a timeout or load error maps to an empty holder
        // so the notification is still posted.
        return ImageLoader.with(context)
                .load(imageUrl)
                .observeBitmap(768, 380)
                .timeout(30L, TimeUnit.SECONDS)
                .map(ValueHolder::new)
                .onErrorReturn(errorBitmapFallback)
                .map(new BitmapNotificationBuilder(this, builder, intent, context));
    }

}
