/*
 * Checks three service pieces. UserStateManager hides story URLs and unmutes authors on a
 * UserState. SectionSyncer acts on a section's START and END messages inside an activity. The
 * issue-report client talks to a local TrackerServer. Both manager calls return true on a change
 * and false on a repeat or a null state. The syncer adds the section to the user after END, not
 * START, and shows no dialog once the activity is paused. Reporting resolves the reporter from an
 * email address, keeps used addresses in preferences and surfaces server errors as exception
 * messages.
 */
package flipboard.service;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Set;

import flipboard.AppTest;
import flipboard.Start;
import flipboard.activities.DetailActivity;
import flipboard.model.FeedItem;
import flipboard.model.UserState;
import server.TrackerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceTasksTest extends AppTest {

    @Test
    public void hidingAStoryPostsItsLabelOnce() {
        UserStateManager manager = new UserStateManager(new UserState());
        // The first hide of a URL returns true and a repeat returns false; the single toast
        // appears only once the main looper has run its queued work.
        assertTrue(manager.hideUrl("https://news.example/a", new FeedItem()));
        assertFalse(manager.hideUrl("https://news.example/a", new FeedItem()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Story hidden", ShadowToast.getTextOfLatestToast());
        // With a null state, hideUrl returns false and, unlike unmuteAuthors, writes nothing to
        // the main log.
        assertFalse(new UserStateManager(null).hideUrl("https://news.example/a", new FeedItem()));
        assertTrue(logs("main").isEmpty());
    }

    @Test
    public void unmutingReportsAChange() {
        UserState state = new UserState();
        state.mutedAuthors.addAll(List.of("ann", "bo"));
        UserStateManager manager = new UserStateManager(state);
        // true means an author was removed; asking again for the same author changes nothing and
        // returns false, leaving only the other author muted.
        assertTrue(manager.unmuteAuthors(List.of("ann")));
        assertFalse(manager.unmuteAuthors(List.of("ann")));
        assertEquals(Set.of("bo"), state.mutedAuthors);
        // A null state returns false and logs the one line checked below.
        assertFalse(new UserStateManager(null).unmuteAuthors(List.of("bo")));
        assertEquals(List.of("Can't unmute user, currentState is null"), logs("main"));
    }

    @Test
    public void syncerShowsDialogAfterTheSectionEnds() {
        // The syncer is tied to a resumed DetailActivity, and events collects every SectionEvent
        // published during the test.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class).setup();
        Section section = new Section("s5", null, "Five", "flipboard", null, false);
        List<Section.SectionEvent> events = new java.util.ArrayList<>();
        Section.events.subscribe(events::add);
        new SectionSyncer(controller.get()).start(section);
        // After START and settling, the section is still not among the user's sections.
        section.notifyObservers(Section.Message.START, null);
        Start.settle();
        assertNull(AppManager.getInstance().getUser().getSection("s5"));
        // END is sent twice, yet only one event is recorded.
        section.notifyObservers(Section.Message.END, null);
        section.notifyObservers(Section.Message.END, null);
        Start.settle();
        assertEquals(section, AppManager.getInstance().getUser().getSection("s5"));
        assertEquals(1, events.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sync complete", shadowOf(dialog).getTitle().toString());
        // With the dialog record cleared and the activity paused, a new syncer's END must show no
        // dialog.
        ShadowAlertDialog.reset();
        controller.pause();
        new SectionSyncer(controller.get()).start(section);
        section.notifyObservers(Section.Message.END, null);
        Start.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reportingAnIssueResolvesTheReporter() throws Exception {
        TrackerServer tracker = new TrackerServer(0, Map.of("ann", "ann@example.com"));
        try {
            // Preferences point the client at the local tracker and seed one earlier address.
            prefs().edit().putString("issue_tracker_url", tracker.getUrl())
                    .putStringSet("report_issue_previously_used_email_addresses", Set.of("bo@example.com")).commit();
            // blockingFirst waits for the first response. APP-1 is the tracker's first issue, and
            // the reporter name comes from the user the tracker maps to the given address.
            JiraClient.IssueResponse response = JiraClient.report("ann@example.com", new JiraClient.Issue("APP", "Crash", "on start")).blockingFirst();
            assertEquals("APP-1", response.key);
            assertEquals("ann", tracker.issues.get(0).getAsJsonObject("fields").getAsJsonObject("reporter").get("name").getAsString());
            // The new address is listed before the earlier one, and both are stored back in the
            // preferences set.
            assertEquals(List.of("ann@example.com", "bo@example.com"), AppManager.getInstance().getUser().getRecentReportEmails());
            assertEquals(Set.of("ann@example.com", "bo@example.com"), prefs().getStringSet("report_issue_previously_used_email_addresses", null));
            // An address the tracker has no user for fails with No user results, and an empty
            // summary fails with the server's validation message. Neither creates an issue, so the
            // count stays at one.
            assertError("No user results", () -> JiraClient.report("cy@example.com", new JiraClient.Issue("APP", "Crash", "")).blockingFirst());
            assertError("Invalid response - [summary: You must specify a summary of the issue.]",
                    () -> JiraClient.report("ann@example.com", new JiraClient.Issue("APP", "", "")).blockingFirst());
            assertEquals(1, tracker.issues.size());
        } finally {
            // Stopped in finally so a failing assertion still frees the port.
            tracker.stop();
        }
    }

    /**
     * Passes only when call throws a RuntimeException with exactly this message. An AssertionError
     * from inside call is an Error, so it propagates; no exception at all fails with no error.
     */
    private static void assertError(String message, Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
            return;
        }
        throw new AssertionError("no error");
    }
}
