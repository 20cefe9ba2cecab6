// Stand-in for androidx.core's NotificationCompat (served only as an .aar, without the one-letter
// names the code calls): the called members, handing on to android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

    public static class Builder {
        final Notification.Builder platform;

        public Builder(Context context, String channelId) {
            platform = new Notification.Builder(context, channelId);
        }

        /** setContentIntent */
        public Builder a(PendingIntent intent) { platform.setContentIntent(intent); return this; }

        /** setWhen */
        public Builder a(long when) { platform.setWhen(when).setShowWhen(true); return this; }

        /** setSmallIcon */
        public Builder e(int icon) { platform.setSmallIcon(icon); return this; }

        /** setColor */
        public Builder b(int color) { platform.setColor(color); return this; }

        /** setContentTitle */
        public Builder c(CharSequence title) { platform.setContentTitle(title); return this; }

        /** setContentText */
        public Builder b(CharSequence text) { platform.setContentText(text); return this; }

        /** setTicker */
        public Builder e(CharSequence ticker) { platform.setTicker(ticker); return this; }

        /** setAutoCancel */
        public Builder e(boolean autoCancel) { platform.setAutoCancel(autoCancel); return this; }

        public Builder setLights(int argb, int onMs, int offMs) { platform.setLights(argb, onMs, offMs); return this; }

        public Builder setLargeIcon(Bitmap icon) { platform.setLargeIcon(icon); return this; }

        public Builder setStyle(Style style) { platform.setStyle(style.platform); return this; }

        /** build */
        public Notification a() { return platform.build(); }
    }

    public abstract static class Style {
        final Notification.Style platform;

        Style(Notification.Style platform, Builder builder) {
            this.platform = platform;
            if (builder != null) {
                builder.setStyle(this);
            }
        }
    }

    public static class BigPictureStyle extends Style {
        public BigPictureStyle(Builder builder) { super(new Notification.BigPictureStyle(), builder); }

        /** bigPicture */
        public BigPictureStyle b(Bitmap picture) { ((Notification.BigPictureStyle) platform).bigPicture(picture); return this; }

        /** setSummaryText */
        public BigPictureStyle a(CharSequence text) { ((Notification.BigPictureStyle) platform).setSummaryText(text); return this; }
    }

    public static class BigTextStyle extends Style {
        public BigTextStyle(Builder builder) { super(new Notification.BigTextStyle(), builder); }

        /** bigText */
        public BigTextStyle a(CharSequence text) { ((Notification.BigTextStyle) platform).bigText(text); return this; }
    }

    public static class InboxStyle extends Style {
        public InboxStyle() { super(new Notification.InboxStyle(), null); }

        /** addLine */
        public InboxStyle a(CharSequence line) { ((Notification.InboxStyle) platform).addLine(line); return this; }
    }
}
