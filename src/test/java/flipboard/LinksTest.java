/*
 * Drives the app's link router under Robolectric. Each test turns a link or a system intent into
 * an Intent and passes it to open. It then checks the intents open returns: the target activity
 * and its extras. It also checks side effects on the user's sections, shared preferences, the
 * nav-from value and the main and usage logs. Links without a needed id or parameter, or with an
 * unknown host, are expected to end on LaunchActivity. Several routes change with flags written by
 * set, and those writes build up within a test, so the order of set calls and assertions matters.
 */
package flipboard;

import android.app.Notification;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import flipboard.activities.AccountLoginActivity;
import flipboard.activities.ContentGuideActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.FriendFinderActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.ProfileActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.SettingsActivity;
import flipboard.activities.ShareActivity;
import flipboard.activities.TocActivity;
import flipboard.createMagazine.CreateCustomMagazineActivity;
import flipboard.gui.board.HomeCarouselActivity;
import flipboard.gui.search.SearchPhoneActivity;
import flipboard.notifications.NullableImageNotification;
import flipboard.service.AppManager;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.Section;
import flipboard.service.User;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinksTest extends AppTest {

    /**
     * Looks the user up on every call instead of holding it, so each assertion sees the sections a
     * route has just added.
     */
    private User user() {
        return AppManager.getInstance().getUser();
    }

    @Test
    public void launcherEndsFirstLaunch() {
        // A fresh app state counts as a first launch; running LaunchActivity through create, start
        // and resume with setup must end it.
        assertTrue(AppManager.getInstance().isFirstLaunch());
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertFalse(AppManager.getInstance().isFirstLaunch());
    }

    @Test
    public void showSectionOpensBackLinkThenSectionScreen() {
        // The back parameter holds a whole link with its own '?'. When the URI is parsed, only the
        // first '?' starts the query, so back reads as the showsearch link with term=x intact,
        // while title and feedType give Cats and magazine. With the partner extras set, the test
        // expects the partner-magazine flag, the data-library nav-from and the smart-link
        // preference.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://showsection/mag1?title=Cats&feedType=magazine&back=flipboard://showsearch?term=x"))
                .putExtra("apiPartner", "samsung").putExtra("apiVersion", 2);
        List<Intent> opened = open(intent);
        // Order matters here: the back link's screen comes first, carrying term=x. SectionActivity
        // comes second, with the path's id as sid and the raw back link as redirectURL.
        assertEquals(2, opened.size());
        assertEquals("x", opened.get(0).getStringExtra("term"));
        Intent section = opened.get(1);
        assertEquals(SectionActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("mag1", section.getStringExtra("sid"));
        assertTrue(section.getBooleanExtra("isPartnerMagazine", false));
        assertEquals("flipboard://showsearch?term=x", section.getStringExtra("redirectURL"));
        // The route also creates the section on the user, titled and typed from the query.
        Section created = user().getSection("mag1");
        assertEquals("Cats", created.title);
        assertEquals("magazine", created.feedType);
        assertEquals("flipboard_data_lib", AppManager.getInstance().getNavFrom());
        assertTrue(prefs().getBoolean("show_firstlaunch_smartlink_message", false));
    }

    @Test
    public void sectionRoutesWithoutIdAreRefused() {
        // Each link lacks what its route needs (an empty section id, sign-in with no service, an
        // unknown host) or is an https link on the accounts host, and each is expected to end on
        // LaunchActivity.
        only(open("flipboard://showsection/"), LaunchActivity.class);
        only(open("flipboard://addsection/"), LaunchActivity.class);
        only(open("flipboard://showsignin"), LaunchActivity.class);
        only(open("flipboard://nosuchhost"), LaunchActivity.class);
        only(open("https://accounts.portal.example/login"), LaunchActivity.class);
    }

    @Test
    public void addSectionFollowsIt() {
        // Adding a section starts no screen, so the list is empty, yet the user now follows mag2
        // with its title and the main log names the from value.
        assertTrue(open("flipboard://addsection/mag2?title=Dogs&from=widget").isEmpty());
        assertEquals("Dogs", user().getSection("mag2").title);
        assertTrue(logs("main").contains("followed mag2 from widget"));
    }

    @Test
    public void appScreenRoutesOpenTheirScreens() {
        // Map.of gives no iteration order, so each entry is checked on its own and none may rely
        // on another having run first. showprofile maps to LaunchActivity here because
        // first_launch_done is unset; accountBranches shows it reaching ProfileActivity once that
        // flag is set.
        Map<String, Class<?>> routes = Map.of(
                "flipboard://showtoc", TocActivity.class,
                "flipboard://showconnectsocial", TocActivity.class,
                "flipboard://showcontentguide", ContentGuideActivity.class,
                "flipboard://showfriendfinder", FriendFinderActivity.class,
                "flipboard://showprofile", LaunchActivity.class,
                "flipboard://showhomefeed", HomeCarouselActivity.class,
                "flipboard://authorize?code=1", ServiceLoginActivity.class,
                "flipboard://showlibraryitem?itemId=i1&category=c", DetailActivity.class);
        routes.forEach((link, screen) -> only(open(link), screen));
        // With a service parameter, sign-in goes to ServiceLoginActivity and keeps the service
        // name; without one it is refused above.
        assertEquals("twitter", only(open("flipboard://showsignin?service=twitter&token=t&subscribe=true"), ServiceLoginActivity.class).getStringExtra("service"));
        // Only the first started intent is read; it must carry the target URL as its data, not as
        // an extra.
        Intent view = open("flipboard://openurl?url=https://news.example/a").get(0);
        assertEquals(Uri.parse("https://news.example/a"), view.getData());
        // The notification settings link starts at least two intents, and the second must ask for
        // screen 1; the -1 default makes a missing extra fail.
        List<Intent> settings = open("flipboard://shownotificationsettings");
        assertEquals(1, settings.get(1).getIntExtra("screen", -1));
        // Without itemId, the library-item route falls back to LaunchActivity.
        only(open("flipboard://showlibraryitem"), LaunchActivity.class);
    }

    @Test
    public void verifyEmailMarksPromptHandled() {
        // Email verification opens the profile even with first_launch_done unset and records the
        // prompt as handled in preferences.
        only(open("flipboard://showverifyemail"), ProfileActivity.class);
        assertTrue(prefs().getBoolean("confirm_email_handled", false));
    }

    @Test
    public void accountBranches() {
        // The steps build on each other. Before first launch, sign-up goes to the launcher flagged
        // as a first run. After first_launch_done, profile and sign-up open their own screens.
        // login_features_enabled changes the sign-up nav-from to push_notification. With
        // has_account and account_login also set, even the home feed link goes to
        // AccountLoginActivity tagged app_link.
        assertTrue(only(open("flipboard://showsignup"), LaunchActivity.class).getBooleanExtra("extra_first_run", false));
        set("first_launch_done", true);
        only(open("flipboard://showprofile"), ProfileActivity.class);
        assertTrue(only(open("flipboard://showsignup"), AccountLoginActivity.class).getBooleanExtra("signUp", false));
        set("login_features_enabled", true);
        assertEquals("push_notification", only(open("flipboard://showsignup"), AccountLoginActivity.class).getStringExtra("flipboard_nav_from"));
        set("has_account", true);
        set("account_login", true);
        assertEquals("app_link", only(open("flipboard://showhomefeed"), AccountLoginActivity.class).getStringExtra("flipboard_nav_from"));
    }

    @Test
    public void topicPickerNeedsCarousel() {
        // Without carousel_enabled the topic picker is refused. Once it is set, the find-passion
        // host opens the carousel with a TopicPicker destination as a serializable extra.
        only(open("flipboard://showtopicpicker"), LaunchActivity.class);
        set("carousel_enabled", true);
        Intent home = only(open("flipboard://showfindpassion"), HomeCarouselActivity.class);
        assertTrue(home.getSerializableExtra("destination") instanceof HomeCarouselActivity.Destination.TopicPicker);
    }

    @Test
    public void groupMagazineOpensHomeFirstWithoutOriginSection() {
        // The handler activity is built directly instead of through open because the magazine
        // screen is started for a result, and only the shadow's getNextStartedActivityForResult
        // exposes it with its request code.
        FlipboardUrlHandler handler = Robolectric.buildActivity(FlipboardUrlHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://showcreategroupmagazine?rootTopicId=t1&title=Team"))).setup().get();
        ShadowActivity.IntentForResult magazine = shadowOf(handler).getNextStartedActivityForResult();
        assertEquals(1338, magazine.requestCode);
        assertEquals("GroupMagazine", magazine.intent.getStringExtra("magazineType"));
        assertEquals("t1", magazine.intent.getStringExtra("rootTopicId"));
        // Without an origin section, the intents Start.started() returns must begin with
        // HomeCarouselActivity.
        List<Intent> opened = Start.started();
        assertEquals(HomeCarouselActivity.class.getName(), opened.get(0).getComponent().getClassName());
        // With extra_origin_section_id and no query, only CreateCustomMagazineActivity opens, and
        // the extra is copied to originSectionId.
        Intent withOrigin = new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://showcreategroupmagazine")).putExtra("extra_origin_section_id", "s9");
        assertEquals("s9", only(open(withOrigin), CreateCustomMagazineActivity.class).getStringExtra("originSectionId"));
    }

    @Test
    public void storyItemCreatesSectionsAndOpensItem() {
        // The storyitem route on the sstream scheme maps the path to the current item, source to
        // the origin section and title to the button title. It also creates two sections on the
        // user: item_section_id becomes one with the service value checked below, and source
        // becomes one titled T.
        Intent item = only(open("sstream://storyitem/item7?source=origin&item_section_id=feed&title=T"), DetailActivity.class);
        assertEquals("item7", item.getStringExtra("extra_current_item"));
        assertEquals("origin", item.getStringExtra("extra_origin_section_id"));
        assertEquals("T", item.getStringExtra("extra_flipboard_button_title"));
        assertEquals("twitter", user().getSection("feed").service);
        assertEquals("T", user().getSection("origin").title);
    }

    @Test
    public void webLinks() {
        // The share path hands its url parameter to ShareActivity as EXTRA_TEXT.
        assertEquals("https://news.example/a", only(open("https://www.portal.example/share?url=https://news.example/a"), ShareActivity.class).getStringExtra(Intent.EXTRA_TEXT));
        Intent section = only(open("https://www.portal.example/@ann/cats"), SectionActivity.class);
        // A profile-style web link becomes a resolve section id: a fixed prefix plus the whole
        // link percent-encoded, so ':' turns into %3A, '/' into %2F and '@' into %40.
        assertEquals("resolve/flipboard/url/https%3A%2F%2Fwww.portal.example%2F%40ann%2Fcats", section.getStringExtra("sid"));
        // The outer query splits at each '&', so section_url is the showsearch link with
        // term=mail, utm_medium is daily, and part and position are p and 2. The usage event takes
        // type from utm_medium and joins part and position as p/2 for target_id.
        open("https://www.portal.example/email/x?section_url=flipboard://showsearch?term=mail&utm_medium=daily&part=p&position=2");
        assertTrue(logs("usage").get(0).contains("click email notification {type=daily, target_id=p/2, url=flipboard://showsearch?term=mail, method=app}"));
    }

    @Test
    public void shortLinkIsLengthenedAndRouted() throws Exception {
        // Port 0 lets the server pick a free port, and the table knows only the abc short link.
        ApiServer server = new ApiServer(0, Map.of("https://short-link.example/abc", "flipboard://showsearch?term=dogs"));
        try {
            // commit writes synchronously, so the base URL is in place before the link is opened.
            prefs().edit().putString("api_base_url", server.getUrl()).commit();
            // Lengthening does not finish inside open, which returns nothing; the routed screen
            // shows up in Start.started() only after Start.settle.
            assertTrue(open("https://short-link.example/abc").isEmpty());
            Start.settle();
            assertEquals("dogs", only(Start.started(), SearchPhoneActivity.class).getStringExtra("term"));
            // The server answers an unknown short link with a 404 and its errormessage; that text
            // must reach the main log while nothing is started.
            open("https://short-link.example/zzz");
            Start.settle();
            assertTrue(Start.started().isEmpty());
            assertTrue(logs("main").toString().contains("could not lengthen url: unknown short url"));
        } finally {
            // Stopped in finally so a failing assertion still frees the port.
            server.stop();
        }
    }

    @Test
    public void noHostOpensLauncher() {
        // A link with no host still opens LaunchActivity, passes confirmedEmailAddress through and
        // logs no usage event.
        Intent launch = only(open("flipboard://?confirmedEmailAddress=a@b.example"), LaunchActivity.class);
        assertEquals("a@b.example", launch.getStringExtra("confirmedEmailAddress"));
        assertTrue(logs("usage").isEmpty());
        // An ACTION_VIEW intent with no data also opens the launcher, but it records exactly one
        // enter-app event with nav_from external_link.
        only(open(new Intent(Intent.ACTION_VIEW)), LaunchActivity.class);
        assertEquals(List.of("enter app {nav_from=external_link}"), logs("usage"));
    }

    @Test
    public void systemIntents() {
        // A system search action with a query is refused with a toast until first_launch_done is
        // set, then opens search with the query as term.
        Intent search = new Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra(SearchManager.QUERY, "cats");
        only(open(search), LaunchActivity.class);
        assertEquals("Set up Portal first to do this.", ShadowToast.getTextOfLatestToast());
        set("first_launch_done", true);
        assertEquals("cats", only(open(search), SearchPhoneActivity.class).getStringExtra("term"));
        // The data-usage action opens settings at the reduce-data preference. The
        // notification-preferences category opens settings screen 1, the same screen the
        // notification settings link asks for.
        assertEquals("pref_reduce_data", only(open(new Intent(Intent.ACTION_MANAGE_NETWORK_USAGE)), SettingsActivity.class).getStringExtra("prefKey"));
        Intent prefs = new Intent(Intent.ACTION_MAIN).addCategory(Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES);
        assertEquals(1, only(open(prefs), SettingsActivity.class).getIntExtra("screen", -1));
    }

    @Test
    public void notificationClickSubmitsUsageAndCancels() {
        // timeReceived lies 5000 ms in the past, so the time spent reported on click has at least
        // four digits, which the pattern \d{4,} checks.
        Bundle usage = new Bundle();
        usage.putString("campaign", "c1");
        usage.putLong("timeReceived", System.currentTimeMillis() - 5000);
        new NullableImageNotification(10005, "T", "x", null, null, 0, usage).show(app, "news");
        Start.settle();
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        assertEquals(1, manager.getActiveNotifications().length);
        // The content PendingIntent holds an intent array, and index 1 is the intent routed on
        // click. Its data is swapped for a search link before opening.
        Intent click = shadowOf(manager.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntents()[1];
        click.setData(Uri.parse("flipboard://showsearch?term=n"));
        assertNotNull(only(open(click), SearchPhoneActivity.class));
        // The click logs a usage event naming the campaign from the bundle, cancels the
        // notification and sets the nav-from to push_notification. The search term creates no
        // section n.
        String event = logs("usage").get(0);
        assertTrue(event, event.startsWith("system_notification push_message {method=clicked") && event.contains("campaign=c1"));
        assertTrue(event, event.matches(".*time_spent=\\d{4,}.*"));
        assertEquals(0, manager.getActiveNotifications().length);
        assertEquals("push_notification", AppManager.getInstance().getNavFrom());
        assertNull(user().getSection("n"));
    }
}
