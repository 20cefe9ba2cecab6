/*
 * Holds the process-wide app state: the application context, the private "flipboard_settings"
 * preferences, a main-thread handler and one instance each of the shared helpers, all built
 * together with the object. The constructor reads the stored user id, so the preferences field
 * must be set before the user is created, which the constructor's order ensures. getInstance
 * returns the static field of the subclass FlipboardManager, which holds null until something
 * assigns it. The flag getters read preferences on every call, so a changed setting shows up on
 * the next call without rebuilding this object.
 */
package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import flipboard.activities.LaunchActivity;
import flipboard.model.ConfigService;
import flipboard.model.TextFormatConfig;
import flipboard.model.UserState;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's state for this process: its context, settings, user and helpers. One object, also
 * known as {@link FlipboardManager}.
 */
public class AppManager {
    private final Context appContext;
    private final SharedPreferences preferences;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Transformers transformers = new Transformers();
    private final PlaybackStateObservable playbackStateObservable = new PlaybackStateObservable();
    private final Map<String, ConfigService> configServices = new HashMap<>();
    private final TextFormatConfig textFormatConfig = new TextFormatConfig();
    private final User user;
    private final UserStateManager userStateManager = new UserStateManager(new UserState());
    private ApiClient apiClient;
    private String navFrom;
    private String launchUrl;

    AppManager(Context context) {
        // Keeps the application context rather than the passed one, so holding it for the life of
        // the process does not keep an activity alive.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // A missing "uid" key gives the user id "0".
        user = new User(preferences.getString("uid", "0"));
    }

    /**
     * Returns FlipboardManager.instance as it stands, so before assignment this is null.
     */
    public static AppManager getInstance() {
        return FlipboardManager.instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Class<?> getMainActivityClass() {
        return LaunchActivity.class;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Returns the same Transformers object as getTransformers; the two names are interchangeable.
     */
    public Transformers getTransformerFactory() {
        return transformers;
    }

    public Transformers getTransformers() {
        return transformers;
    }

    public void setNavFrom(String navFrom) {
        this.navFrom = navFrom;
    }

    public String getNavFrom() {
        return navFrom;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public User getUser() {
        return user;
    }

    public UserStateManager getUserStateManager() {
        return userStateManager;
    }

    /** First launch lasts until the launch activity has run once. */
    public boolean isFirstLaunch() {
        // The flag is inverted, so a missing key counts as a first launch.
        return !preferences.getBoolean("first_launch_done", false);
    }

    public boolean hasAccount() {
        return preferences.getBoolean("has_account", false);
    }

    public boolean canUseAccountLogin() {
        return preferences.getBoolean("account_login", false);
    }

    public boolean isCarouselEnabled() {
        return preferences.getBoolean("carousel_enabled", false);
    }

    public boolean isProduction() {
        // Production means the debuggable flag is clear: a debuggable build returns false, any
        // other build true.
        return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * Synchronized so that concurrent first calls create a single ApiClient; every later call
     * returns that same one.
     */
    public synchronized ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new ApiClient();
        }
        return apiClient;
    }

    public PlaybackStateObservable getPlaybackStateObservable() {
        return playbackStateObservable;
    }

    public ConfigService getConfigService(String name) {
        // Each distinct name gets one ConfigService, built from the name on its first request and
        // reused on every later request.
        return configServices.computeIfAbsent(name, ConfigService::new);
    }

    public TextFormatConfig getTextFormatConfig() {
        return textFormatConfig;
    }

    public void postOnMainThread(Runnable runnable) {
        // Handler.post queues the runnable on the main looper, so it runs later even when called
        // from the main thread.
        mainHandler.post(runnable);
    }

    /** Runs the task on the main thread. */
    public void schedule(Runnable runnable) {
        // Applies no delay; the runnable is queued exactly as by postOnMainThread.
        postOnMainThread(runnable);
    }
}
