/*
 * Base for posting system notifications through an RxJava chain. A subclass builds its
 * Notification in buildNotification. prepare then passes the result through DeleteIntentApplier,
 * which copies this object's deleteIntent onto it, and applies the app's shared transformer named
 * for notification images. show subscribes a NotificationDisplayObserver that posts each emitted
 * notification under notificationId. The delete intent is read when the map step runs, so
 * setDeleteIntent has to be called before show or before subscribing to prepare.
 */
package flipboard.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import core.util.rx.ValueHolder;
import flipboard.service.AppManager;
import flipboard.service.FlipboardUrlHandler;
import flipboard.util.Logger;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public abstract class AbstractNotification {

    public static final Logger log = Logger.create("notification");

    public static int baseId = 10000;

    PendingIntent deleteIntent;

    /**
     * Serves both as the id passed to NotificationManager.notify and as the PendingIntent request
     * code. Two objects with the same id therefore replace each other's posted notification and
     * share one content PendingIntent.
     */
    int notificationId;

    public AbstractNotification(int id) {
        this.notificationId = id;
    }

    public void setDeleteIntent(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
    }

    /**
     * Shared fallback that turns image errors into empty holders.
     */
    protected static final Function<Throwable, ValueHolder<Bitmap>> errorBitmapFallback = new NullBitmapOnError();

    /**
     * Calls buildNotification right away, so any work a subclass does outside its returned
     * Observable runs here and not at subscription time.
     */
    public Observable<Notification> prepare(Context context, String channelId) {
        return buildNotification(context, channelId)
                .map(new DeleteIntentApplier(this))
                .compose(AppManager.getInstance().getTransformerFactory().create("Notification images"));
    }

    /**
     * Implementations emit the finished Notification. Any delete intent they set on it is
     * overwritten later by DeleteIntentApplier.
     */
    protected abstract Observable<Notification> buildNotification(Context context, String channelId);

    /**
     * Publishes the notification to the device.
     */
    public void show(final Context context, final String channelId) {
        // Each call builds and subscribes a fresh chain, so calling show twice posts twice under
        // the same id and the second post replaces the first.
        prepare(context, channelId).subscribe(new NotificationDisplayObserver(this, context, channelId));
    }

    public int getId() {
        return notificationId;
    }

    /**
     * Cancels the notification with the given ID.
     */
    public static void cancel(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Builds a two-activity back stack with the main activity below the URL handler, so leaving
     * the handler returns to the main activity instead of ending the task. The handler intent
     * carries the usage bundle and the notification id, and a null contentUrl leaves it without
     * data.
     */
    protected PendingIntent createContentIntent(Context context, String contentUrl, Bundle usages) {
        Intent intent = new Intent(context, FlipboardUrlHandler.class);
        intent.putExtra("extra_notification_usage", usages);
        intent.putExtra("extra_notification_id", notificationId);
        if (contentUrl != null) {
            intent.setData(Uri.parse(contentUrl));
        }
        // Intent for starting the main Activity
        Intent startIntent = new Intent(context, AppManager.getInstance().getMainActivityClass());
        startIntent.putExtra("flipboard_nav_from", "push_notification");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(startIntent);
        stackBuilder.addNextIntent(intent); // add intents in the order you want the activities to appear in the stack
        // With notificationId as the request code and FLAG_UPDATE_CURRENT, a later call for the
        // same id replaces the extras of the earlier PendingIntent instead of creating a second
        // one.
        return stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
