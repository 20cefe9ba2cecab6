/*
 * Reads the stored sign-in state as an integer from the app's preferences, and yields 0 when none
 * is stored.
 */
package flipboard.util;

import flipboard.service.AppManager;

public class SignInState {
    /** The sign-in state setting. */
    public static int current() {
        return AppManager.getInstance().getPreferences().getInt("sign_in_state", 0);
    }
}
