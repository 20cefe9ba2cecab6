/*
 * Drives the real app inside Robolectric from system properties. run() initializes the app core,
 * copies pref.* properties into the app's preferences, and then takes one of three paths: build
 * and show a notification, start the launcher, or build an intent and open it. Each path reports
 * through print(). print() drains the started-activity queue via started(), then writes the latest
 * toast, the posted notifications and the FL/-tagged log lines, and clears the log so the next
 * print shows only new entries. settle() pumps the main looper with short sleeps, so work handed
 * back from other threads lands before anything is read.
 */
package flipboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import flipboard.activities.LaunchActivity;
import flipboard.app.CoreInitializer;
import flipboard.notifications.AbstractNotification;
import flipboard.notifications.DelayedNotification;
import flipboard.notifications.FirstLaunchReminderNotification;
import flipboard.notifications.InboxNotification;
import flipboard.notifications.NullableImageNotification;
import flipboard.notifications.UrlImageNotification;
import flipboard.service.AppManager;
import flipboard.service.FlipboardUrlHandler;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Robolectric, the app's host here, starts the app's real activity for a link
 * (-Dlink, with -Daction, -Dcategory and -Dextra.NAME=VALUE for system intents), or the launcher
 * when none is given, or shows a notification (-Dnotify=url|nullable|reminder|inbox|delayed with
 * -Dtitle, -Dtext, -Dimage, -Durl, -Dchannel, -Dclick=true to open it). -Dpref.NAME=VALUE sets a
 * setting first. It then prints what the app opened or showed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        // The app is initialized before its preferences are fetched, because the preference store
        // is reached through AppManager's instance.
        Application app = RuntimeEnvironment.getApplication();
        CoreInitializer.initialize(app);
        SharedPreferences.Editor prefs = AppManager.getInstance().getPreferences().edit();
        for (String name : System.getProperties().stringPropertyNames()) {
            String value = System.getProperty(name);
            if (name.startsWith("pref.")) {
                // The value's type is inferred from its text. Exactly "true" or "false" become
                // booleans, and case matters, so "TRUE" stays a string. An optional minus followed
                // by digits becomes an int, so -Dpref.sign_in_state=-3 stores the int -3 under
                // sign_in_state. A digit run too large for an int, such as 9999999999, still
                // matches the pattern, and Integer.parseInt then throws.
                if (value.equals("true") || value.equals("false")) {
                    // substring(5) strips the "pref." prefix from the property name to form the
                    // setting's key.
                    prefs.putBoolean(name.substring(5), Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d+")) {
                    prefs.putInt(name.substring(5), Integer.parseInt(value));
                } else {
                    prefs.putString(name.substring(5), value);
                }
            }
        }
        // commit() writes synchronously, so the settings are stored before any app code below
        // reads them.
        prefs.commit();
        String notify = System.getProperty("notify", "");
        if (!notify.isEmpty()) {
            // With no -Dchannel the notification goes on breaking_news.
            notification(notify).show(app, System.getProperty("channel", "breaking_news"));
            // Settling first lets work queued by show() run, so the alarms and notifications read
            // below are complete.
            settle();
            // The delay is printed in whole seconds; integer division truncates, so a trigger 59
            // 999 ms ahead prints "in 59 s".
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().forEach(alarm ->
                    System.out.println("alarm: in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000 + " s"));
            StatusBarNotification[] posted = notificationManager().getActiveNotifications();
            print();
            // Boolean.getBoolean is true only when the click property reads "true", ignoring case.
            // Only the first posted notification is clicked.
            if (Boolean.getBoolean("click") && posted.length > 0) {
                PendingIntent content = posted[0].getNotification().contentIntent;
                // A content intent made from several activity intents keeps them all in
                // getSavedIntents. Otherwise it holds a single saved intent.
                List<Intent> intents = shadowOf(content).getSavedIntents() == null ? List.of(shadowOf(content).getSavedIntent()) : List.of(shadowOf(content).getSavedIntents());
                System.out.println("-- clicked notification " + posted[0].getId());
                // The last intent of a stack is the activity shown on top, so that one is opened.
                open(intents.get(intents.size() - 1));
            }
            // Returning here keeps a notification run from also opening a link.
            return;
        }
        String link = System.getProperty("link", "");
        String action = System.getProperty("action", "");
        // With neither a link nor an action, the run starts the launcher activity as a tap on the
        // app icon would.
        if (link.isEmpty() && action.isEmpty()) {
            Robolectric.buildActivity(LaunchActivity.class).setup();
            // The first-launch flag is read after setup, so it shows the value the launcher left
            // behind.
            System.out.println("opened: LaunchActivity (first launch now " + AppManager.getInstance().isFirstLaunch() + ")");
            print();
            return;
        }
        // The action defaults to VIEW. An action given without a link yields an intent with no
        // data.
        Intent intent = new Intent(action.isEmpty() ? Intent.ACTION_VIEW : action);
        if (!link.isEmpty()) {
            intent.setData(Uri.parse(link));
        }
        if (!System.getProperty("category", "").isEmpty()) {
            intent.addCategory(System.getProperty("category"));
        }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                // Every extra is stored as a String. -Dextra.count=5 adds "5" under count, not the
                // int 5; substring(6) strips the "extra." prefix.
                intent.putExtra(name.substring(6), System.getProperty(name));
            }
        }
        open(intent);
    }

    /** Starts the intent's activity, the URL handler when it names none. */
    private static void open(Intent intent) {
        // An intent with no component goes to the URL handler, just as an incoming link would.
        Class<? extends Activity> activity = FlipboardUrlHandler.class;
        if (intent.getComponent() != null) {
            try {
                // asSubclass throws ClassCastException when the named class is not an Activity.
                activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // An explicit target is printed here because it is built directly rather than started
            // through startActivity, so it never enters the started-activity queue that print()
            // drains.
            System.out.println("opened: " + intent.getComponent().getShortClassName() + " " + extras(intent.getExtras()));
        }
        Robolectric.buildActivity(activity, intent).setup();
        settle();
        print();
    }

    private static AbstractNotification notification(String kind) {
        // Title and text default to "Title" and "Text". image and url stay null when their
        // properties are unset.
        String title = System.getProperty("title", "Title");
        String text = System.getProperty("text", "Text");
        String image = System.getProperty("image");
        String url = System.getProperty("url");
        Bundle usage = new Bundle();
        // timeReceived is stamped with the current time, so each run carries a fresh receive time
        // in its usage bundle.
        usage.putLong("timeReceived", System.currentTimeMillis());
        switch (kind) {
            case "url":
                // Each kind uses its own fixed id (10001 to 10004), so the printed notification id
                // shows which kind was built.
                return new UrlImageNotification(10001, title, text, url, image, 0, usage);
            case "nullable":
                return new NullableImageNotification(10002, title, text, url, image, 0, usage);
            case "reminder":
                return new FirstLaunchReminderNotification();
            case "inbox":
                // The text is split on '|' into separate lines, so -Dtext=a|b yields the two lines
                // "a" and "b".
                return new InboxNotification(10003, title, text.split("\\|"), image, url, usage);
            case "delayed":
                // The wrapped notification is shown after -Ddelay milliseconds, 60000 when unset.
                // Long.getLong also falls back to 60000 when the property does not parse as a
                // long.
                return new DelayedNotification(new NullableImageNotification(10004, title, text, url, image, 0, usage),
                        Long.getLong("delay", 60000L));
            default:
                throw new IllegalArgumentException("no notification kind " + kind);
        }
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs the main looper until background work has had time to finish. */
    public static void settle() {
        // Forty rounds of idle plus a 50 ms sleep give background threads about two seconds of
        // wall time to post their results.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every activity started since the last call, in the order they were started. */
    public static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Each call drains the queue, so a later call returns only activities started after this
        // one.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Inserting at index 0 reverses the order in which the queue hands intents out, which
            // gives start order as the doc comment states.
            intents.add(0, intent);
        }
        return intents;
    }

    private static void print() {
        for (Intent intent : started()) {
            // An explicit intent prints its short class name. An implicit one prints its action
            // and data, for example a VIEW intent for a web link.
            String target = intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
            System.out.println("opened: " + target + " " + extras(intent.getExtras()));
        }
        // Only the latest toast is available, and it is not cleared, so a later print() repeats
        // it.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (StatusBarNotification posted : notificationManager().getActiveNotifications()) {
            Notification n = posted.getNotification();
            System.out.println("notification " + posted.getId() + " on channel " + n.getChannelId() + ": " + extras(n.extras)
                    + (n.getLargeIcon() != null ? " largeIcon" : ""));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only app log tags beginning "FL/" are reported. Framework logs are skipped.
            if (item.tag.startsWith("FL/")) {
                System.out.println("log " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
            }
        }
        // Clearing the log keeps the next print() from repeating these lines.
        ShadowLog.clear();
    }

    private static String extras(Bundle extras) {
        StringBuilder sb = new StringBuilder("{");
        if (extras != null) {
            // The keys are copied into a TreeSet, so they print in sorted order and the output
            // stays stable from run to run.
            for (String key : new java.util.TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                if (value instanceof CharSequence[]) {
                    // A CharSequence array, such as the inbox lines, is turned into text like "[a,
                    // b]" so that the readable-value branch below prints it.
                    value = java.util.Arrays.toString((CharSequence[]) value);
                }
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Enum || value == null) {
                    // Checking length() > 1 adds a separator only once something follows the
                    // opening brace. A null or empty bundle prints "{}".
                    sb.append(sb.length() > 1 ? ", " : "").append(key).append('=').append(value);
                } else {
                    // Any other value prints only its class name. A Bitmap extra, for instance,
                    // shows as key=Bitmap.
                    sb.append(sb.length() > 1 ? ", " : "").append(key).append('=').append(value.getClass().getSimpleName());
                }
            }
        }
        return sb.append('}').toString();
    }
}
