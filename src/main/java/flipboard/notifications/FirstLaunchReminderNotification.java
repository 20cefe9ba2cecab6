/*
 * Builds a fixed reminder notification from string and image resources under id 4, so each new
 * reminder replaces the previous one and reuses its PendingIntent. The notification is built
 * synchronously here and wrapped with Observable.just. All the work, including decoding the
 * picture, therefore happens when prepare is called and not on subscription.
 */
package flipboard.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import core.R;
import flipboard.util.ActivityUtil;
import io.reactivex.Observable;

public class FirstLaunchReminderNotification extends AbstractNotification {
    public FirstLaunchReminderNotification() {
        super(4);
    }

    @Override
    protected Observable<Notification> buildNotification(Context context, String channelId) {
        String text = context.getResources().getString(R.string.first_launch_reminder_message);
        String title = context.getResources().getString(R.string.first_launch_reminder_title);
        Intent intent = ActivityUtil.createLaunchIntent(context);
        // The launch intent asks for start page 1, marks the launch as coming from this reminder,
        // and also carries the notification id.
        intent.putExtra("extra_first_launch_start_page", 1);
        intent.putExtra("extra_from_reminder_notification", true);
        intent.putExtra("extra_notification_id", getId());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.flipboard_status_bar);
        builder.setColor(ContextCompat.getColor(context, R.color.brand_red));
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        // The light is white and blinks 800 ms on and 1200 ms off.
        builder.setLights(Color.WHITE, 800, 1200);
        // Passing the builder attaches the style, so the expanded notification shows the picture
        // and the summary without a separate setStyle call.
        NotificationCompat.BigPictureStyle bStyle = new NotificationCompat.BigPictureStyle(builder);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.first_launch_reminder);
        bStyle.bigPicture(bitmap);
        bStyle.setSummaryText(text);
        builder.setTicker(text);
        Notification notification = builder.build();
        // flag to automatically cancel the Notification when the user selects it from the panel
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return Observable.just(notification);
    }

}
