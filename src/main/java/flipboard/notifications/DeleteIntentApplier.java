/*
 * Copies the owning notification's deleteIntent onto each Notification as it passes through
 * prepare, replacing any delete intent the builder set. A null item passes through untouched.
 */
package flipboard.notifications;

import android.app.Notification;

import io.reactivex.functions.Function;

class DeleteIntentApplier implements Function<Notification, Notification> {

    final AbstractNotification source;

    DeleteIntentApplier(AbstractNotification source) {
        this.source = source;
    }

    public Notification applyDeleteIntent(Notification value) {
        if (value != null) {
            value.deleteIntent = source.deleteIntent;
        }
        return value;
    }

    @Override
    public Notification apply(Notification notification) throws Exception {
        applyDeleteIntent(notification);
        return notification;
    }
}
