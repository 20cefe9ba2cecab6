/*
 * Final map step of NullableImageNotification's chain. It fills the builder from the source, shows
 * the held bitmap, if any, as the large icon, and always attaches a big-text style with the full
 * text. It returns the notification with auto-cancel set.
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

class OptionalBitmapNotificationBuilder implements Function<ValueHolder<Bitmap>, Notification> {

    final NullableImageNotification source;
    final NotificationCompat.Builder builder;
    final PendingIntent intent;
    final Context context;

    OptionalBitmapNotificationBuilder(NullableImageNotification source,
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
        builder.setContentIntent(intent);
        builder.setSmallIcon(R.drawable.flipboard_status_bar);
        builder.setColor(ContextCompat.getColor(context, R.color.brand_red));
        Bitmap value = optionalBitmap.get();
        // An empty holder passes null, which leaves the large icon unset.
        builder.setLargeIcon(value);
        // A positive expirySeconds is scaled to epoch milliseconds, so 120 becomes 120000. Zero or
        // a negative value uses the current time.
        long expiryMillis = source.expirySeconds > 0 ? 1000 * source.expirySeconds : System.currentTimeMillis();
        builder.setWhen(expiryMillis);
        builder.setContentTitle(source.title);
        builder.setContentText(source.text);
        // Passing the builder attaches the style, so the expanded notification shows the whole
        // text instead of one truncated line.
        NotificationCompat.BigTextStyle bStyle = new NotificationCompat.BigTextStyle(builder);
        bStyle.bigText(source.text);
        builder.setTicker(source.text);
        Notification notification = builder.build();
        // flag to automatically cancel the Notification when the user selects it from the panel
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }
}
