/*
 * Starts the account screen. Intent extras carry whether it is a sign-up or a sign-in, whether it
 * was opened from settings, and the navigation source.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;

/**
 * Signs in to, or signs up for, the app's account.
 */
public class AccountLoginActivity extends FlipboardActivity {
    public static void start(Context context, boolean signUp, boolean fromSettings, String navFrom, LoginResultCallback callback) {
        Intent intent = new Intent(context, AccountLoginActivity.class)
                .putExtra("signUp", signUp)
                .putExtra("fromSettings", fromSettings)
                .putExtra("flipboard_nav_from", navFrom);
        context.startActivity(intent);
    }
}
