/*
 * Launcher activity. Its intent carries the navigation source, and creating it records in
 * preferences that the first launch is done.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.service.AppManager;

/**
 * The launcher; once it has run, the first launch is over.
 */
public class LaunchActivity extends FlipboardActivity {
    public static Intent createIntent(Context context, String navFrom) {
        return new Intent(context, LaunchActivity.class).putExtra("flipboard_nav_from", navFrom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apply writes in the background. The flag is set again on every creation, not only on the
        // first.
        AppManager.getInstance().getPreferences().edit().putBoolean("first_launch_done", true).apply();
    }
}
