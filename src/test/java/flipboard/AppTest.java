/*
 * Serves as the base for app tests run under Robolectric. Before each test it drops
 * FlipboardManager's instance and re-runs CoreInitializer, so no manager state carries over from
 * an earlier test. It then clears the logs, so logs() returns only this test's entries. The
 * helpers write boolean settings, open links through FlipboardUrlHandler and collect what started,
 * assert a single opened activity, and read FL/-tagged log messages.
 */
package flipboard;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import flipboard.app.CoreInitializer;
import flipboard.service.AppManager;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts each test with the app set up afresh, as CoreInitializer does at a start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // Nulling the instance first makes initialize() build a new manager rather than reuse the
        // last test's.
        FlipboardManager.instance = null;
        CoreInitializer.initialize(app);
        // Logs are cleared after initialization, so start-up output does not count against a test.
        ShadowLog.clear();
    }

    protected SharedPreferences prefs() {
        return AppManager.getInstance().getPreferences();
    }

    protected void set(String key, boolean value) {
        // commit() stores the value synchronously, so code run right after sees it.
        prefs().edit().putBoolean(key, value).commit();
    }

    /** Starts the URL handler as Android does for the link; returns what it opened. */
    protected List<Intent> open(String link) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    protected List<Intent> open(Intent intent) {
        Robolectric.buildActivity(FlipboardUrlHandler.class, intent).setup();
        // A single idle runs work already posted to the main looper. Unlike Start.settle() it does
        // not wait for other threads.
        shadowOf(Looper.getMainLooper()).idle();
        return Start.started();
    }

    /** The one activity opened, of that class. */
    protected static Intent only(List<Intent> opened, Class<?> activity) {
        // The list's text is the failure message, so a mismatch shows everything that was opened.
        assertEquals(opened.toString(), 1, opened.size());
        assertEquals(activity.getName(), opened.get(0).getComponent().getClassName());
        return opened.get(0);
    }

    protected static List<String> logs(String tag) {
        // The tag is prefixed with "FL/", so logs("usage") returns the FL/usage messages in logged
        // order.
        return ShadowLog.getLogsForTag("FL/" + tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
