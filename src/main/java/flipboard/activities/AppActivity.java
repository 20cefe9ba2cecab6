package flipboard.activities;

import android.app.Activity;
import android.os.Bundle;

import flipboard.app.CoreInitializer;

/**
 * Base of the app's activities: sets the app up before anything else runs.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so restored fragments already find the app set up.
        CoreInitializer.initialize(this);
        super.onCreate(savedInstanceState);
    }
}
