/*
 * Creates the app's shared manager once per process, then configures the button integration; later
 * calls do nothing.
 */
package flipboard.app;

import android.content.Context;

import app.button.ButtonHelper;
import flipboard.service.FlipboardManager;

/**
 * Sets the app up once per process.
 */
public class CoreInitializer {
    /**
     * synchronized stops two threads from both seeing null and each building a manager.
     */
    public static synchronized void initialize(Context context) {
        if (FlipboardManager.instance == null) {
            FlipboardManager.instance = new FlipboardManager(context);
            ButtonHelper.INSTANCE.configure(context);
        }
    }
}
