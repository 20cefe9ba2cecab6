package flipboard.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import flipboard.app.CoreInitializer;

/**
 * Cancels the notification whose id is in the intent when its expiry alarm fires.
 */
public class NotificationExpirationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver may run in a fresh process, so set the app up first.
        CoreInitializer.initialize(context);
        AbstractNotification.cancel(context, intent.getIntExtra("extra_notification_id", -1));
    }
}
