/*
 * Static entry point that cancels a notification by its id through AbstractNotification.
 */
package flipboard.notifications;

import android.content.Context;

public class NotificationHelper {
    public static void cancel(Context context, int notificationId) {
        AbstractNotification.cancel(context, notificationId);
    }
}
