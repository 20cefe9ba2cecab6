package flipboard.util;

import android.util.Log;

/**
 * Writes caught exceptions to the log; the crash service is not part of this app.
 */
public class CrashReporter {
    public static void logException(Throwable throwable, String message) {
        Log.e("FL/crash", message, throwable);
    }

    public static void report(Throwable throwable, String message) {
        // String.valueOf logs a null message as "null".
        Log.e("FL/crash", String.valueOf(message), throwable);
    }
}
