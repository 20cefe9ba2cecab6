/*
 * Wraps another notification, reusing its id and its build step, and after posting schedules a
 * broadcast to NotificationExpirationReceiver delayMillis later that carries the id. The delete
 * intent applied is this wrapper's own, because prepare reads this object's field and not the
 * wrapped one's, so setDeleteIntent must be called on the wrapper.
 */
package flipboard.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import flipboard.service.AppManager;
import io.reactivex.Observable;

public class DelayedNotification extends AbstractNotification {
    private final AbstractNotification wrapped;
    private final long delayMillis;

    public DelayedNotification(AbstractNotification delayed, long delayMillis) {
        super(delayed.getId());
        this.wrapped = delayed;
        this.delayMillis = delayMillis;
    }

    @Override
    protected Observable<Notification> buildNotification(Context context, String channelId) {
        return wrapped.buildNotification(context, channelId);
    }

    @Override
    public void show(Context context, String channelId) {
        // Posts right away through the inherited chain; only the broadcast is deferred. A
        // delayMillis of 3600000, for example, schedules it one hour after this call.
        super.show(context, channelId);
        Intent intent = new Intent(AppManager.getInstance().getAppContext(), NotificationExpirationReceiver.class);
        intent.putExtra("extra_notification_id", getId());
        // The notification id is the request code, so each delayed notification keeps its own alarm.
        PendingIntent pi = PendingIntent.getBroadcast
                (AppManager.getInstance().getAppContext(), getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) AppManager.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
        // RTC takes an absolute wall clock time, so the expiry is delayMillis from now.
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pi);
    }

}
