/*
 * Builds the launch intent and finds the activity that a view is shown in.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import flipboard.activities.LaunchActivity;

public class ActivityUtil {
    public static Intent createLaunchIntent(Context context) {
        return LaunchActivity.createIntent(context, null);
    }

    /** The activity the view is shown in, or null. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps each wrapper's base context in turn, e.g. a themed wrapper around an activity,
        // until an activity is found; reaching a context that is not a wrapper returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
