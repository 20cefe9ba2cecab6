package flipboard.service;

import android.app.Activity;

import flipboard.toolbox.usage.UsageEvent;

/**
 * Runs after a bare launch of the app: submits the app's enter usage with where it came from.
 */
class AfterLaunchTask implements Runnable {
    final Activity activity;
    final String navFrom;

    AfterLaunchTask(Activity activity, String navFrom) {
        this.activity = activity;
        this.navFrom = navFrom;
    }

    @Override
    public void run() {
        // Built and submitted on each run; run it once per launch.
        UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.app)
                .set(UsageEvent.CommonEventData.nav_from, navFrom)
                .submit();
    }
}
