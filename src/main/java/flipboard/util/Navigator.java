/*
 * Opens the app's screens: most methods build an explicit intent for one activity, add extras and
 * hand it to start. createItemIntent and createFirstRunIntent only return their intent for the
 * caller to start. Several methods pass the navigation source under "flipboard_nav_from", while
 * openHome gets its intent from HomeCarouselActivity.createIntent and openSignUp calls
 * AccountLoginActivity.start without using start below.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import flipboard.activities.AccountLoginActivity;
import flipboard.activities.ContentGuideActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.FriendFinderActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.ProfileActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.SettingsActivity;
import flipboard.activities.TocActivity;
import flipboard.gui.board.HomeCarouselActivity;

/**
 * Opens the app's screens.
 */
public class Navigator {
    public static void openSettings(Context context, int screen, String prefKey) {
        // Same as openSettingsScreen with the extra "prefKey" added.
        start(context, new Intent(context, SettingsActivity.class).putExtra("screen", screen).putExtra("prefKey", prefKey));
    }

    public static void openSettingsScreen(Context context, int screen) {
        start(context, new Intent(context, SettingsActivity.class).putExtra("screen", screen));
    }

    /**
     * Only builds the intent: the item id goes under "extra_current_item" and the section id under
     * "sid".
     */
    public static Intent createItemIntent(Context context, String itemId, String sectionId, boolean openComments, String navFrom) {
        return new Intent(context, DetailActivity.class)
                .putExtra("extra_current_item", itemId)
                .putExtra("sid", sectionId)
                .putExtra("openComments", openComments)
                .putExtra("flipboard_nav_from", navFrom);
    }

    public static void authorize(Context context, Uri uri, String from) {
        // The URI is set as the intent's data, not as an extra.
        start(context, new Intent(context, ServiceLoginActivity.class).setData(uri).putExtra("extra_usage_login_opened_from", from));
    }

    /**
     * Takes an activity, so start never adds the new-task flag here; the same holds for
     * openContentGuide and openProfile.
     */
    public static void openToc(Activity activity, String navFrom) {
        start(activity, new Intent(activity, TocActivity.class).putExtra("flipboard_nav_from", navFrom));
    }

    public static void openContentGuide(Activity activity, String navFrom) {
        start(activity, new Intent(activity, ContentGuideActivity.class).putExtra("flipboard_nav_from", navFrom));
    }

    public static void openHome(Context context, String navFrom) {
        start(context, HomeCarouselActivity.createIntent(context, navFrom, null));
    }

    public static void openFriendFinder(Context context, String uid, String navFrom) {
        start(context, new Intent(context, FriendFinderActivity.class).putExtra("uid", uid).putExtra("flipboard_nav_from", navFrom));
    }

    public static Intent createFirstRunIntent(Context context) {
        return new Intent(context, LaunchActivity.class).putExtra("extra_first_run", true);
    }

    public static void openProfile(Activity activity, String navFrom) {
        start(activity, new Intent(activity, ProfileActivity.class).putExtra("flipboard_nav_from", navFrom));
    }

    public static void openSignUp(Context context, String navFrom) {
        // Does not pass through start below, so flag handling is left to
        // AccountLoginActivity.start.
        AccountLoginActivity.start(context, true, false, navFrom, null);
    }

    /** Starts the intent, in a new task when the context is not an activity. */
    public static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's own intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
