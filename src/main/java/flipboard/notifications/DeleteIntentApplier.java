package flipboard.notifications;

import android.app.Notification;

import io.reactivex.functions.Function;

/**
 * Copies the source delete intent onto each built notification.
 */
class DeleteIntentApplier implements Function {

    final AbstractNotification source;

    DeleteIntentApplier(AbstractNotification source) {
        this.source = source;
    }

    public Notification applyDeleteIntent(Notification value) {
        if (value != null) {
            // Also copies a null delete intent.
            value.deleteIntent = source.deleteIntent;
        }
        return value;
    }

    @Override
    public Object apply(Object o) throws Exception {
        Notification notification = (Notification) o;
        applyDeleteIntent(notification);
        return notification;
    }
}
