/*
 * Reads "login_features_enabled" from the app's preferences, false when the key is missing.
 */
package flipboard.util;

import flipboard.service.AppManager;

public class LoginFeatures {
    public static boolean isEnabled() {
        return AppManager.getInstance().getPreferences().getBoolean("login_features_enabled", false);
    }
}
