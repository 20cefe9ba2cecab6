/*
 * Subscriber at the end of AbstractNotification.show that posts each emitted notification. On
 * Android O and later it first makes sure the requested channel exists, creating it only when it
 * is missing, so an existing channel keeps its settings. It then calls notify with the source's
 * id, and it reports any exception to the crash reporter instead of letting it escape onNext.
 */
package flipboard.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import core.R;
import core.util.rx.ObserverAdapter;
import flipboard.util.CrashReporter;

class NotificationDisplayObserver extends ObserverAdapter<Notification> {

    final AbstractNotification source;
    final Context context;
    final String channelId;

    NotificationDisplayObserver(AbstractNotification source,
                                Context context,
                                String channelId) {
        this.source = source;
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public void onNext(Notification value) {
        if (value != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager != null) {
                    NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                    if (channel == null) {
                        // Only the breaking_news channel gets high importance and its own name.
                        // Any other id becomes a low-importance channel named after the app.
                        if (channelId.equals("breaking_news")) {
                            String name = context.getString(R.string.notification_channel_breaking_news);
                            channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
                        } else {
                            String name = context.getString(R.string.flipboard_app_title);
                            channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
                        }
                        channel.enableLights(true);
                        channel.setLightColor(ContextCompat.getColor(context, R.color.brand_red));
                        notificationManager.createNotificationChannel(channel);
                    }
                } else {
                    CrashReporter.report(new RuntimeException("NotificationManager was null trying to show a notification with channel"), null);
                }
            }
            // Below Android O the channel step is skipped and the notification is posted directly.
            // On those versions a null manager skips posting without any report.
            if (notificationManager != null) {
                try {
                    // Posting with an id that is already shown replaces that notification instead
                    // of adding a second one.
                    notificationManager.notify(source.notificationId, value);
                } catch (SecurityException se) {
                    CrashReporter.report(new RuntimeException(se), value.toString());
                } catch (Exception e) { // Catch any exception related to the notification
                    CrashReporter.report(new RuntimeException(e), "notification class: " + value.getClass().getSimpleName() + ", " + value.toString());
                }
            }
        }
    }

}
