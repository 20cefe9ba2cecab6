package flipboard.service;

import android.content.Context;

/**
 * The {@link AppManager} singleton under the name Kotlin code uses.
 */
public class FlipboardManager extends AppManager {
    /**
     * Must be assigned when the app starts. Until then both getInstance methods return null.
     */
    public static FlipboardManager instance;

    public FlipboardManager(Context context) {
        super(context);
    }

    public static FlipboardManager getInstance() {
        return instance;
    }
}
