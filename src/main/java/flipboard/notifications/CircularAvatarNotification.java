/*
 * Base for notifications with an avatar. The avatar URL is loaded as a bitmap, cropped round, and
 * wrapped in a holder so the stream can also carry no avatar.
 */
package flipboard.notifications;

import android.graphics.Bitmap;
import android.content.Context;

import core.util.rx.ValueHolder;
import flipboard.util.ImageLoader;
import io.reactivex.Observable;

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

    /**
     * Loads the image at 256 by 256 and gives up after 30 seconds. Any error, including the
     * timeout, becomes a fallback value instead of failing the stream.
     */
    Observable<ValueHolder<Bitmap>> loadAvatar(Context context) {
        return ImageLoader.with(context)
                .load(avatarUrl)
                .observeBitmap(256, 256)
                .timeout(30L, TimeUnit.SECONDS)
                .map(new CircularBitmapMapper(this))
                .onErrorReturn(new BitmapErrorFallback(this));
    }
}
