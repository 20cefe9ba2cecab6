/*
 * Final map step of UrlImageNotification's chain. It fills the shared builder from the source's
 * title, text and expiry, attaches a big-picture style only when the holder carries a bitmap, and
 * returns the built notification with auto-cancel set.
 */
package flipboard.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import core.R;
import core.util.rx.ValueHolder;
import io.reactivex.functions.Function;

/**
 * Turns the held image, empty when loading failed, into the finished notification.
 */
class BitmapNotificationBuilder implements Function<ValueHolder<Bitmap>, Notification> {

    final UrlImageNotification source;
    final NotificationCompat.Builder builder;
    final PendingIntent intent;
    final Context context;

    BitmapNotificationBuilder(UrlImageNotification source,
                              NotificationCompat.Builder builder,
                              PendingIntent intent,
                              Context context) {
        this.source = source;
        this.builder = builder;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public Notification apply(final ValueHolder<Bitmap> optionalBitmap) {
        final Bitmap value = optionalBitmap.get();
        builder.setContentIntent(intent);
        builder.setSmallIcon(R.drawable.flipboard_status_bar);
        builder.setColor(ContextCompat.getColor(context, R.color.brand_red));
        // A positive expirySeconds is read as seconds since the epoch and scaled to milliseconds,
        // so 90 becomes 90000. Zero or a negative value falls back to the current time. The
        // multiplication is done in long arithmetic because expirySeconds is a long.
        long expiryMillis = source.expirySeconds > 0 ? 1000 * source.expirySeconds : System.currentTimeMillis();
        builder.setWhen(expiryMillis);
        builder.setContentTitle(source.title);
        builder.setContentText(source.text);
        if (value != null) {
            // Constructing the style with the builder attaches it, so no setStyle call is needed.
            // With an empty holder this branch is skipped and the notification shows plain title
            // and text.
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
            style.bigPicture(value);
            style.setSummaryText(source.text);
        }
        builder.setTicker(source.text);
        Notification notification = builder.build();
        // flag to automatically cancel the Notification when the user selects it from the panel
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }
}
