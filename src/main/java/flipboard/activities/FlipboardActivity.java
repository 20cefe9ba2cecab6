/*
 * Base activity that tracks whether it is resumed, so callers can check foreground state before
 * showing UI.
 */
package flipboard.activities;

import android.app.FragmentManager;

/**
 * Activity that knows whether it is in the foreground.
 */
public class FlipboardActivity extends AppActivity {
    private boolean inForeground;

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so it already reads false while the pause
        // runs.
        inForeground = false;
        super.onPause();
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public FragmentManager getDialogFragmentManager() {
        return getFragmentManager();
    }
}
