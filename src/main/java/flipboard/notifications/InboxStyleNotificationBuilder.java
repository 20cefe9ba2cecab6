/*
 * Final map step that turns a held bitmap and the source's lines into an inbox-style notification.
 * The source title heads it, the app title is the collapsed text, each line is listed in order,
 * and the last line also serves as the ticker.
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

class InboxStyleNotificationBuilder implements Function<ValueHolder<Bitmap>, Notification> {

    final InboxNotification source;
    final NotificationCompat.Builder builder;
    final PendingIntent intent;
    final Context context;

    InboxStyleNotificationBuilder(InboxNotification source,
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
        builder.setContentTitle(source.title);
        builder.setContentIntent(intent);
        builder.setContentText(context.getString(R.string.flipboard_app_title));
        // source.lines must hold at least one entry; an empty array throws
        // ArrayIndexOutOfBoundsException here and no notification is built.
        builder.setTicker(source.lines[source.lines.length - 1]);
        builder.setSmallIcon(R.drawable.flipboard_status_bar);
        builder.setColor(ContextCompat.getColor(context, R.color.brand_red));
        Bitmap value = optionalBitmap.get();
        // An empty holder passes null, which leaves the notification without a large icon.
        builder.setLargeIcon(value);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (String line : source.lines) {
            inboxStyle.addLine(line);
        }

        // This InboxStyle is created without the builder, unlike the big-picture and big-text
        // styles elsewhere, so it has to be attached with setStyle here.
        this.builder.setStyle(inboxStyle);
        Notification notification = this.builder.build();
        // flag to automatically cancel the Notification when the user selects it from the panel
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }
}
