/*
 * Notification that lists text lines in inbox style. The avatar result is mapped into the finished
 * notification, together with this notification's title and lines, a fresh builder, and a content
 * intent built from the URL and the usage bundle.
 */
package flipboard.notifications;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import io.reactivex.Observable;

/**
 * Notification listing lines in inbox style, under the sender's round avatar.
 */
public class InboxNotification extends CircularAvatarNotification {
    final String title;
    final String[] lines;
    private final String url;
    private final Bundle usage;

    public InboxNotification(int id, String title, String[] lines, String avatarUrl, String url, Bundle usage) {
        super(id, avatarUrl);
        this.title = title;
        this.lines = lines;
        this.url = url;
        this.usage = usage;
    }

    @Override
    protected Observable<Notification> buildNotification(Context context, String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // Nothing is built until the returned observable is subscribed, and each call creates its
        // own builder.
        return loadAvatar(context).map(new InboxStyleNotificationBuilder(this, builder, createContentIntent(context, url, usage), context));
    }
}
