/*
 * Receives intents that carry a URI, works out where the navigation came from, and sends the URI
 * to an app screen, opening the launch screen when no route takes it. onCreate records the
 * navigation origin in AppManager and then calls routeUri. routeUri tries, in a fixed order, some
 * intent actions, URIs without a host, sstream item links, web and short-link hosts, and finally
 * the app scheme through handleAppScheme. The routing methods return true when they started a
 * screen or took over the URI, and false when the caller should fall back. handleUri lets other
 * code run the same routing with the link counted as internal.
 */
package flipboard.service;

import android.app.Activity;
import android.app.Notification;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import common.resources.R;
import common.util.Strings;
import common.util.TextUtil;
import common.util.UrlCoder;
import flipboard.activities.AccountLoginActivity;
import flipboard.activities.AppActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.LoginResultCallback;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.ShareActivity;
import flipboard.app.CoreInitializer;
import flipboard.createMagazine.CreateCustomMagazineActivity;
import flipboard.gui.Toaster;
import flipboard.gui.board.HomeCarouselActivity;
import flipboard.gui.search.SearchPhoneActivity;
import flipboard.gui.section.NavigationTarget;
import flipboard.gui.section.header.ConfirmEmailHeaderView;
import flipboard.notifications.NotificationHelper;
import flipboard.remoteservice.LibraryItemOpener;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.util.LoginFeatures;
import flipboard.util.Navigator;
import flipboard.util.SignInState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Activity for opening flipboard:// urls
 */
public class FlipboardUrlHandler extends Activity {

    // Handles the uri with the app's own routes, if it has one for it.
    public static boolean handleUri(Context context, final Uri uri, final String navFrom, final Intent previousIntent) {
        // Unlike onCreate, this always passes fromInternalLink as true and openedFromSeneca as
        // false, and it sets no navigation origin before routing.
        return routeUri(context, uri, navFrom, previousIntent, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Core setup runs before any of the AppManager calls below.
        CoreInitializer.initialize(this);

        Intent intent = getIntent();
        boolean openedFromSeneca = intent.getBooleanExtra("opened_from_seneca", false);
        Uri uri = intent.getData();

        // add usage data if the url came from a push notification
        String navFrom = null;
        Bundle notificationUsage = intent.getBundleExtra("extra_notification_usage");
        if (notificationUsage != null) {
            UsageEvent event = UsageEvent.create(UsageEvent.EventAction.system_notification, UsageEvent.EventCategory.push_message);
            event.set(UsageEvent.CommonEventData.method, "clicked");
            // Every key in the notification bundle is copied into the event, timeReceived
            // included.
            for (String key : notificationUsage.keySet()) {
                event.set(key, notificationUsage.get(key));
            }
            // A time of 0 means the time is absent; for example, received at 1000 and clicked at
            // 4000 gives a time_spent of 3000 ms.
            long timeReceived = notificationUsage.getLong("timeReceived", 0L);
            if (timeReceived > 0) {
                long notifyDuration = System.currentTimeMillis() - timeReceived;
                event.set(UsageEvent.CommonEventData.time_spent, notifyDuration);
            }
            event.submit();

            AppManager.getInstance().setNavFrom("push_notification");
            // Cancels the tapped notification; when the id extra is missing, the id is -1.
            NotificationHelper.cancel(this, intent.getIntExtra("extra_notification_id", -1));
            navFrom = "pushNotification";
        } else if (uri != null && uri.getScheme() != null && uri.getScheme().equals("sstream")) {
            // The checks run in order: a notification wins over the sstream scheme, which wins
            // over a from parameter, then the email utm_source, then the explicit extra, with
            // external_link as the last default.
            navFrom = "sstream";
            AppManager.getInstance().setNavFrom(navFrom);
        } else if (uri != null && uri.getQueryParameter("from") != null) {
            navFrom = uri.getQueryParameter("from");
            // Here the local origin is the from value, while the global origin is fixed as
            // flipboard_data_lib.
            AppManager.getInstance().setNavFrom("flipboard_data_lib");
        } else if (uri != null && "email".equals(uri.getQueryParameter("utm_source"))) {
            navFrom = "email";
            AppManager.getInstance().setNavFrom(navFrom);
        } else {
            navFrom = intent.getStringExtra("flipboard_nav_from");
            if (navFrom == null) {
                navFrom = "external_link";
            }
            AppManager.getInstance().setNavFrom(navFrom);
        }

        // A link counts as internal only with the app scheme and internal=true; internal=TRUE also
        // passes, because parseBoolean ignores case.
        if (routeUri(this, uri, navFrom, intent, uri != null && "flipboard".equals(uri.getScheme())
                && Boolean.parseBoolean(uri.getQueryParameter("internal")), openedFromSeneca)) {
            finish();
        } else {
            // we didn't handle the URI - just open the app
            Intent launchIntent = LaunchActivity.createIntent(this, navFrom);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntent);
            finish();
        }
    }

    /**
     * fromInternalLink and openedFromSeneca only reach the showsection customizer and the
     * recursive call for email campaign links.
     */
    private static boolean routeUri(Context context, Uri uri, String navFrom, final Intent previousIntent, boolean fromInternalLink, final boolean openedFromSeneca) {
        // Opaque URIs (no slash after the scheme colon) are rejected before the launch URL is
        // stored.
        if (uri != null && !uri.isHierarchical()) {
            return false;
        }
        if (uri != null) {
            // The launch URL is stored before any routing, even when a later branch declines the
            // URI.
            AppManager.getInstance().setLaunchUrl(uri.toString());
        }
        flipboard.util.Logger.log(flipboard.util.Logger.Level.DEBUG, "Handle url, app user id is %s, url is %s", flipboard.util.Logger.shorten(5, AppManager.getInstance().getUser().uid), uri);

        // Handle URIs from intents
        if (previousIntent != null) {
            // These intent actions take priority over any URI the intent carries. A search during
            // first launch shows a toast and returns home instead of searching, yet still reports
            // the URI as handled.
            if ("com.google.android.gms.actions.SEARCH_ACTION".equals(previousIntent.getAction())) {
                if (!AppManager.getInstance().isFirstLaunch()) {
                    SearchPhoneActivity.start(context, previousIntent.getStringExtra(SearchManager.QUERY));
                } else {
                    String message = context.getString(R.string.login_alert_generic_action_msg);
                    String appName = context.getString(R.string.flipboard_app_title);
                    message = Strings.format(message, appName);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    Intent homeIntent = new Intent(context, LaunchActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses a launch screen already in the
                    // task instead of stacking a new one.
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(homeIntent);
                }

                return true;
            } else if (Intent.ACTION_MANAGE_NETWORK_USAGE.equals(previousIntent.getAction())) {
                // the system settings opened us to manage network usage
                Navigator.openSettings(context, 0, "pref_reduce_data");
                return true;
            } else if (Intent.ACTION_MAIN.equals(previousIntent.getAction()) && previousIntent.hasCategory(Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES)) {
                Navigator.openSettingsScreen(context, 1);
                return true;
            }
        }
        // without a uri that has a host, just launch the app
        if (uri == null || uri.getHost() == null || uri.getHost().length() == 0) {
            Intent launchIntent = LaunchActivity.createIntent(context, navFrom);
            // NEW_TASK lets this start from a non-activity context, which handleUri allows.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            boolean needToRestoreLogin = false;
            if (uri != null) {
                // An email confirmation link passes the address on to the launch screen and
                // suppresses the after-launch task.
                String emailOwnershipToConfirm = uri.getQueryParameter("confirmedEmailAddress");
                if (!TextUtil.isEmpty(emailOwnershipToConfirm)) {
                    launchIntent.putExtra("confirmedEmailAddress", emailOwnershipToConfirm);
                    needToRestoreLogin = true;
                }
            }
            context.startActivity(launchIntent);
            // AfterLaunchTask takes an activity, so it is scheduled only when context is one and
            // no email confirmation is pending.
            if (!needToRestoreLogin && context instanceof Activity) {
                final Activity activity = (Activity) context;
                AppManager.getInstance().schedule(new AfterLaunchTask(activity, navFrom));
            }
            return true;
        }

        // sstream links with the host storyitem open a single item; the last path segment is the
        // item id.
        if (uri.getScheme().equals("sstream") && uri.getHost() != null && uri.getHost().equals("storyitem")) {
            flipboard.util.Logger.log(flipboard.util.Logger.Level.DEBUG, "Handle url from sstream/fliplib: %s", uri.toString());
            String itemId = uri.getLastPathSegment();
            String originSectionId = uri.getQueryParameter("source");
            String itemSectionId = uri.getQueryParameter("item_section_id");
            // item_section_id falls back to source; when neither is present, the link is not
            // handled.
            if (itemSectionId == null) {
                itemSectionId = originSectionId;
            }
            if (itemSectionId == null) {
                return false;
            }
            Section s = AppManager.getInstance().getUser().getSection(itemSectionId);
            // An unknown item section is built from the title, private and imageURL parameters and
            // added to the user before the item screen starts.
            if (s == null) {
                String title = uri.getQueryParameter("title");
                boolean isPrivate = "true".equals(uri.getQueryParameter("private"));

                s = new Section(itemSectionId, null, title, "twitter", uri.getQueryParameter("imageURL"), isPrivate);
                AppManager.getInstance().getUser().addSection(s);
            }
            Intent intent = Navigator.createItemIntent(context, itemId, itemSectionId, false, navFrom);
            intent.putExtra("section_fetch_new", true);
            intent.putExtra("extra_launched_by_sstream", true);
            intent.putExtra("launched_by_flipboard_activity", true);
            // Origin extras and the origin section are only set up when the item's section differs
            // from source.
            if (!itemSectionId.equals(originSectionId)) {
                intent.putExtra("extra_origin_section_id", originSectionId);

                String originSectionTitle = uri.getQueryParameter("section_title");
                String title = uri.getQueryParameter("title");
                if (title != null) {
                    intent.putExtra("extra_flipboard_button_title", title);
                }
                // The origin title falls back from section_title to title to the content guide
                // string; with only title=News, both the button title and the origin title are
                // News.
                if (originSectionTitle == null) {
                    if (title == null) {
                        title = context.getString(R.string.content_guide_title);
                    }
                    originSectionTitle = title;
                }

                Section originSection = AppManager.getInstance().getUser().getSection(originSectionId);
                if (originSection == null) {
                    title = originSectionTitle;
                    boolean isPrivate = "true".equals(uri.getQueryParameter("private"));
                    originSection = new Section(originSectionId, null, title, "flipboard", uri.getQueryParameter("imageURL"), isPrivate);
                    AppManager.getInstance().getUser().addSection(originSection);
                }
            }

            context.startActivity(intent);
            // The global origin is overwritten with sstream after the start, whatever navFrom was.
            AppManager.getInstance().setNavFrom("sstream");
            return true;
        }

        String host = uri.getHost();

        // handle web URLs
        if (host != null && host.endsWith("portal.example")) {
            String path = uri.getPath();
            if (host.startsWith("accounts")) {
                // do not handle account URLs
                return false;
            } else if (path.startsWith(context.getString(R.string.share_link_path_prefix))) {
                // The url parameter is handed to the share screen as plain text.
                String shareURL = uri.getQueryParameter("url");
                Intent shareIntent = new Intent(context, ShareActivity.class);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareURL);
                shareIntent.putExtra("flipboard.extra.navigating.from", "detail");
                context.startActivity(shareIntent);
                return true;
            } else if (path.startsWith(context.getString(R.string.email_campaign_path_prefix)) || path.startsWith(context.getString(R.string.flemail_campaign_path_prefix))) {
                // Email campaign links log a click event and follow section_url only when it uses
                // the app scheme. Otherwise control falls through to the scheme check at the end,
                // which declines any scheme other than the app's.
                String sectionURL = uri.getQueryParameter("section_url");
                if (sectionURL != null) {
                    flipboard.util.Logger.forTag("urlhandler").info("section_url: %s", sectionURL);

                    String type = uri.getQueryParameter("utm_medium");

                    String part = uri.getQueryParameter("part");
                    String position = uri.getQueryParameter("position");
                    String subPart = uri.getQueryParameter("sub_part");

                    // target_id joins part, position and sub_part with slashes; top, 2 and a give
                    // top/2/a, while position 2 alone gives /2.
                    StringBuilder sb = new StringBuilder();
                    if (part != null) {
                        sb.append(part);
                    }
                    if (position != null) {
                        sb.append("/").append(position);
                    }
                    if (subPart != null) {
                        sb.append("/").append(subPart);
                    }

                    UsageEvent.create(UsageEvent.EventAction.click, UsageEvent.EventCategory.email, UsageEvent.ProductType.notification)
                            .set(UsageEvent.CommonEventData.type, type)
                            .set(UsageEvent.CommonEventData.target_id, sb.toString())
                            .set(UsageEvent.CommonEventData.url, sectionURL)
                            .set(UsageEvent.CommonEventData.method, UsageEvent.EventCategory.app)
                            .submit();

                    // The nested URL is routed recursively with the same flags, so it can land in
                    // any branch above.
                    if (sectionURL.startsWith("flipboard://")) {
                        // open flipboard:// urls within the app
                        return routeUri(context, Uri.parse(sectionURL), navFrom, previousIntent, fromInternalLink, openedFromSeneca);
                    }
                }
            } else {
                // Any other path on the web host is opened through a resolve target that wraps the
                // whole encoded link.
                NavigationTarget.fromUrl("resolve/flipboard/url/" + UrlCoder.encode(uri.toString())).open(context, navFrom);
                return true;
            }
        } else if (host != null && host.equalsIgnoreCase("short-link.example")) {
            // Short links are expanded asynchronously, so true is returned before the target is
            // known.
            lengthenShortUrl(context, uri.toString(), navFrom, previousIntent);
            return true;
        }

        // The app scheme is compared ignoring case.
        if ("flipboard".equalsIgnoreCase(uri.getScheme())) {
            return handleAppScheme(host, context, uri, navFrom, previousIntent, fromInternalLink, openedFromSeneca);
        } else {
            flipboard.util.Logger.main.warning("not a flipboard:// scheme; %s", uri);
            return false;
        }
    }

    private static void lengthenShortUrl(final Context context, final String shortURL, final String navFrom, final Intent previousIntent) {
        // The lookup runs on the IO scheduler, and its result reaches ShortUrlObserver on the main
        // thread together with navFrom and the original intent.
        AppManager.getInstance().getApiClient().lengthenUrl(shortURL)
                .subscribeOn(Schedulers.io())
                .compose(AppManager.getInstance().getTransformers().logging("lengthen url"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShortUrlObserver(context, navFrom, previousIntent));
    }

    /**
     * host is non-null here, because routeUri returns earlier for an empty or missing host.
     */
    private static boolean handleAppScheme(String host, final Context context, Uri uri, final String navFrom, final Intent previousIntent, boolean fromInternalLink, final boolean openedFromSeneca) {
        // handle flipboard:// URLs
        host = host.toLowerCase();
        switch (host) {
            // "flipboard://addSection/id..." will add the section specified by the path
            case "addsection": {
                return addSectionFromUri(context, uri);
            }
            case "authorize": {
                // "flipboard://authorize"
                Navigator.authorize(context, uri, "app_link");
                return true;
            }
            case "openurl": {
                // "flipboard://openurl?url=..." will open the url with a view intent
                String url = uri.getQueryParameter("url");
                // Without a url parameter there is nothing to view, so the link is declined.
                if (url == null) {
                    return false;
                }
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and the selector leaves only the action, data and
                // category to choose the handler.
                viewIntent.setComponent(null);
                viewIntent.setSelector(null);
                context.startActivity(viewIntent);
                return true;
            }
            case "showconnectsocial": {
                // "flipboard://showconnectsocial"
                Navigator.openToc((Activity) context, navFrom);
                return true;
            }
            case "showcontentguide": {
                // "flipboard://showcontentguide" will bring the user to the content guide
                Navigator.openContentGuide((Activity) context, navFrom);
                return true;
            }
            case "showcreategroupmagazine": {
                String rootTopicId = uri.getQueryParameter("rootTopicId");
                String title = uri.getQueryParameter("title");

                // try to get the origin section id
                String originSectionId = null;
                // The origin section only comes from the earlier intent's extra.
                if (previousIntent != null) {
                    originSectionId = previousIntent.getStringExtra("extra_origin_section_id");
                }

                // With no origin, the home screen is started before the magazine creation screen.
                if (originSectionId == null) {
                    Navigator.openHome(context, navFrom);
                }

                CreateCustomMagazineActivity.Companion.start((Activity)context, CreateCustomMagazineActivity.MagazineType.GroupMagazine, false, navFrom,
                        1338,
                        rootTopicId, title, originSectionId, null, null);
                return true;
            }
            case "showfriendfinder": {
                // "flipboard://showfriendfinder" will bring the user to the Friend Finder
                Navigator.openFriendFinder(context, AppManager.getInstance().getUser().uid, "app_link");
                return true;
            }
            case "showhomefeed": {
                // With an account that can use account login and a sign-in state other than 3, the
                // account login screen opens instead of home.
                if (AppManager.getInstance().hasAccount() && AppManager.getInstance().canUseAccountLogin() && SignInState.current() != 3) {
                    AccountLoginActivity.start(context, false, false, "app_link", new LoginResultCallback(null));
                    return true;
                }

                // "flipboard://showhomefeed" will bring the user to the home feed
                Navigator.openHome(context, navFrom);
                return true;
            }
            case "shownotificationsettings": {
                // "flipboard://shownotificationsettings"
                Navigator.openSettingsScreen(context, 0);
                Navigator.openSettingsScreen(context, 1);
                return true;
            }
            case "showprofile": {
                // "flipboard://showprofile"
                if (AppManager.getInstance().isFirstLaunch()) {
                    Intent intent = Navigator.createFirstRunIntent(context);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                } else {
                    Navigator.openProfile((Activity) context, navFrom);
                }
                return true;
            }
            case "showsearch": {
                // "flipboard://showsearch?term=..." will open search with the given term
                SearchPhoneActivity.start(context, uri.getQueryParameter("term"));
                return true;
            }
            case "showsection": {
                flipboard.util.Logger.forTag("urlhandler").debug("Launching section from flipboard:// link: " + uri);
                flipboard.util.Logger.log(flipboard.util.Logger.Level.DEBUG, "Handle url open section from flipboard:// link: %s", uri);

                String path = uri.getPath();
                // A path of "/" or an empty path breaks to the final return false.
                if (path.length() <= 1) {
                    flipboard.util.Logger.main.warning("Bad flipboard URI: uri=%s", uri);
                    break;
                }
                String redirectURL = uri.getQueryParameter("back");

                String sourceUrl = null;
                // getPath is decoded, so an encoded question mark survives into the path;
                // /feed%3Fa=1 gives magazineURL feed and sourceUrl feed?a=1.
                String magazineURL = path.substring(1);
                int index = magazineURL.indexOf('?');
                if (index != -1) {
                    sourceUrl = magazineURL;
                    magazineURL = magazineURL.substring(0, index);
                }

                //Check the url parameter for feedType
                String feedType = uri.getQueryParameter("feedType");

                // check if opened through the partner api
                boolean isPartnerMagazine = false;

                // An unknown section is created with feedType, imageURL and private taken from the
                // URI, then added to the user.
                Section section = AppManager.getInstance().getUser().getSection(magazineURL);
                if (section == null) {
                    String title = previousIntent != null ? previousIntent.getStringExtra("section_title") : null; //If we were provided with a section title use that first
                    if (title == null) {
                        title = uri.getQueryParameter("title"); //Otherwise use the title query parameter
                    }
                    section = new Section(magazineURL, feedType, title, "flipboard", uri.getQueryParameter("imageURL"), "true".equals(uri.getQueryParameter("private")));
                    AppManager.getInstance().getUser().addSection(section);
                }
                if (sourceUrl != null) {
                    // the path carried a query, keep the full path on the section
                    section.setSourceUrl(sourceUrl);
                    section.setLastUpdateTime(0L);
                }

                String apiPartner = null;
                if (previousIntent != null) {
                    apiPartner = previousIntent.getStringExtra("apiPartner");
                    int apiVersion = previousIntent.getIntExtra("apiVersion", 0);
                    // With a partner extra, only one partner name at apiVersion 2 counts as a
                    // partner magazine; with an intent but no partner extra, an id containing
                    // sstreamitem counts.
                    if (apiPartner != null) {
                        isPartnerMagazine = apiPartner.equalsIgnoreCase("samsung") && apiVersion == 2;
                        AppManager.getInstance().setNavFrom("flipboard_data_lib");
                    } else {
                        isPartnerMagazine = magazineURL.contains("sstreamitem");
                    }
                    flipboard.util.Logger.log(flipboard.util.Logger.Level.DEBUG, "Handle url [apiVersion: %s] [apiPartner: %s]", apiVersion, apiPartner);
                }

                // This check runs whenever no partner extra was given, including when there is no
                // earlier intent, and it can only turn the flag on.
                if (apiPartner == null) {
                    String sourceFrom = uri.getQueryParameter("from");
                    if (sourceFrom != null && sourceFrom.equals("samsung_my_magazine")) {
                        AppManager.getInstance().setNavFrom("flipboard_data_lib");
                        isPartnerMagazine = true;
                    }
                }

                if (redirectURL != null) {
                    // launch the back url saved in uri if it is in the uri
                    NavigationTarget.fromUrl(redirectURL).open(context, "single_item_back");
                }

                // The back URL opens before the section, and redirectURL is also handed to the
                // intent customizer.
                NavigationTarget navigationState = NavigationTarget.fromSection(section);
                navigationState.launch(context, navFrom, -1, false, new SectionIntentCustomizer(openedFromSeneca, isPartnerMagazine, fromInternalLink, redirectURL));
                if (AppManager.getInstance().isFirstLaunch()) {
                    flipboard.util.Logger.log(flipboard.util.Logger.Level.DEBUG, "Handle url: opened section but still in first launch mode");
                    // In first launch the flag is written synchronously with commit before
                    // returning true.
                    AppManager.getInstance().getPreferences().edit().putBoolean("show_firstlaunch_smartlink_message", true).commit();
                }
                return true;
            }
            case "showlibraryitem": {
                // "flipboard://showlibraryitem?category=...&locale=&contentType...&itemId..."
                return LibraryItemOpener.open(context, uri.getQueryParameter("category"), uri.getQueryParameter("locale"), uri.getQueryParameter("contentType"), uri.getQueryParameter("itemId"));
            }
            case "showtoc": {
                // "flipboard://showtoc"
                Navigator.openToc((Activity) context, navFrom);
                return true;
            }
            case "showsignup": {
                // "flipboard://showsignup"
                if (AppManager.getInstance().isFirstLaunch() && !AppManager.getInstance().hasAccount()) {
                    Intent intent = Navigator.createFirstRunIntent(context);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                } else if (LoginFeatures.isEnabled()) {
                    AccountLoginActivity.start(context, false, false, "push_notification", new LoginResultCallback(null));
                } else {
                    Navigator.openSignUp(context, navFrom);
                }
                return true;
            }
            case "showsignin": {
                // "flipboard://showsignin?service=..." will take the user directly to sign in to the selected service
                String service = uri.getQueryParameter("service");
                if (service == null) {
                    flipboard.util.Logger.main.warning("No service launching sign in activity: uri=%s", uri);
                    break;
                }

                // subscribe is only set for a case-insensitive "true".
                boolean subscribe = "true".equalsIgnoreCase(uri.getQueryParameter("subscribe"));

                Intent intent = new Intent(context, ServiceLoginActivity.class);
                intent.putExtra("service", service);
                String openedFrom = uri.getQueryParameter("from");
                // The from parameter, or a fixed default when it is absent, becomes the login
                // origin.
                intent.putExtra("extra_usage_login_opened_from", openedFrom == null ? "usageSocialLoginOriginUrl" : openedFrom);
                if (subscribe) {
                    intent.putExtra("subscribe", true);
                }
                if ("nytimes".equalsIgnoreCase(service)) {
                    // close the article when signing in from its end-of-article page
                    if ("flipmagEndOfArticleHTML".equalsIgnoreCase(uri.getQueryParameter("from")) && (context instanceof DetailActivity)) {
                        ((Activity) context).finish();
                    }
                }
                String token = uri.getQueryParameter("token");
                // The token is forwarded only when present.
                if (token != null) {
                    intent.putExtra("extra_query_parameter_token", token);
                }
                context.startActivity(intent);
                return true;
            }
            case "showverifyemail": {
                // "flipboard://showverifyemail"
                ConfirmEmailHeaderView.markHandled();
                Navigator.openProfile((Activity) context, navFrom);
                return true;
            }
            case "showtopicpicker":
            case "showfindpassion": {
                // Both topic hosts open the topic picker only when the carousel is enabled;
                // otherwise they break to return false.
                if (AppManager.getInstance().isCarouselEnabled()) {
                    context.startActivity(HomeCarouselActivity.createIntent(context, navFrom, new HomeCarouselActivity.Destination.TopicPicker()));
                    return true;
                }
                break;
            }
            default:
                return false;
        }
        return false;
    }

    /**
     * Adds the section named by the path of a flipboard: url if it is not known yet.
     *
     * @return false if the url has no section path, true otherwise
     */
    public static boolean addSectionFromUri(Context context, Uri uri) {
        flipboard.util.Logger.forTag("urlhandler").debug("Add section from flipboard:// link: " + uri);

        String path = uri.getPath();
        // Path handling matches showsection: "/" or an empty path is rejected, while /abc names
        // section abc.
        if (path.length() <= 1) {
            flipboard.util.Logger.main.warning("Bad flipboard URI: uri=%s", uri);
        } else {
            String magazineId = path.substring(1);
            Section section = AppManager.getInstance().getUser().getSection(magazineId);
            if (section == null) { //If the section is new, request that it be added to the user's account
                String title = uri.getQueryParameter("title");
                String from = uri.getQueryParameter("from");
                boolean isPrivate = "true".equals(uri.getQueryParameter("private"));
                section = new Section(magazineId, null, title, "flipboard", uri.getQueryParameter("imageURL"), isPrivate);
                // The follow origin is the from parameter, or app_link when it is absent.
                AppManager.getInstance().getUser().followSection(section, true, true, from != null ? from : "app_link", null, null);
            }

            // The following toast appears even when the section was already known, but only on an
            // AppActivity.
            if (context instanceof AppActivity) {
                Toaster.showInfo((AppActivity) context, context.getResources().getString(R.string.following_title));
            }
            return true;
        }
        return false;
    }
}
