package flipboard.notifications;

import android.graphics.Bitmap;
import android.content.Context;

import core.util.rx.ValueHolder;
import flipboard.util.ImageLoader;

import java.util.concurrent.TimeUnit;

/**
 * Notification with an avatar loaded from a URL and cropped round; no avatar when it fails.
 */
public abstract class CircularAvatarNotification extends AbstractNotification {
    final String avatarUrl;

    public CircularAvatarNotification(int id, String avatarUrl) {
        super(id);
        this.avatarUrl = avatarUrl;
    }

    f.b.p<ValueHolder<Bitmap>> loadAvatar(Context context) {
        return ImageLoader.with(context)
                .load(avatarUrl)
                .observeBitmap(256, 256)
                .f(30L, TimeUnit.SECONDS)
                .d(new CircularBitmapMapper(this))
                .f(new BitmapErrorFallback(this));
    }
}
