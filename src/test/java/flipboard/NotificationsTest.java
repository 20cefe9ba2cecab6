/*
 * Posts each notification class through its own show method and checks what NotificationManager
 * then holds: text, times, images, channels, content intents and, for delayed notifications, the
 * expiry alarms they set. Before each test a local HttpServer serves /a.png as a 30x30 PNG and
 * every other path as a bodiless 404, so a test picks a loaded or failed image by path. requests
 * counts every fetch. The show helper runs Start.settle after posting and requires exactly one
 * active notification with the matching id, which is why tests call cancelAll between posts.
 */
package flipboard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import flipboard.notifications.AbstractNotification;
import flipboard.notifications.DelayedNotification;
import flipboard.notifications.FirstLaunchReminderNotification;
import flipboard.notifications.InboxNotification;
import flipboard.notifications.NotificationExpirationReceiver;
import flipboard.notifications.NotificationHelper;
import flipboard.notifications.NullableImageNotification;
import flipboard.notifications.UrlImageNotification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {
    private HttpServer images;
    /**
     * An AtomicInteger because the handler runs on the server's dispatcher thread, not the test
     * thread. JUnit makes a new instance per test, so the count starts at 0 each time.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private NotificationManager manager;

    @Before
    public void serveImages() throws Exception {
        manager = app.getSystemService(NotificationManager.class);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; the bytes are built once and
        // reused for every request.
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 binds a free loopback port and backlog 0 takes the system default; image() reads
        // the real port back.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = exchange.getRequestURI().getPath().equals("/a.png") ? png.toByteArray() : new byte[0];
            // A length of -1 tells HttpServer there is no body, so a 404 sends only headers and
            // the empty write after it adds nothing.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        images.start();
    }

    @After
    public void stopImages() {
        // Delay 0 closes the server at once, before the next test starts its own.
        images.stop(0);
    }

    private String image(String path) {
        return "http://127.0.0.1:" + images.getAddress().getPort() + path;
    }

    private Notification show(AbstractNotification notification, String channel) {
        notification.show(app, channel);
        Start.settle();
        StatusBarNotification[] posted = manager.getActiveNotifications();
        // Exactly one active notification must exist, with the id the object reports, so any
        // earlier post has to be cancelled first.
        assertEquals(1, posted.length);
        assertEquals(notification.getId(), posted[0].getId());
        return posted[0].getNotification();
    }

    @Test
    public void urlImageNotificationPostsBigPicture() {
        // The time is passed in seconds: 1700000000 s must become when = 1700000000000 ms, a
        // factor of 1000.
        Notification n = show(new UrlImageNotification(11, "Title", "Text", "flipboard://showsearch?term=a", image("/a.png"), 1700000000L, new Bundle()), "breaking_news");
        assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Text", n.tickerText);
        assertEquals(1700000000000L, n.when);
        assertEquals(0xFFE12828, n.color);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        // This is integer division: 768 / 380 is 2, so the square 30x30 source must come out as a
        // picture at least twice as wide as tall but less than three times.
        assertEquals(768 / 380, picture.getWidth() / picture.getHeight());
        // The content PendingIntent holds two intents. The first tags the nav-from source; the
        // second carries the link as data and the notification id as an extra.
        Intent[] content = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals("push_notification", content[0].getStringExtra("flipboard_nav_from"));
        assertEquals("flipboard://showsearch?term=a", content[1].getDataString());
        assertEquals(11, content[1].getIntExtra("extra_notification_id", -1));
    }

    @Test
    public void failedImageStillPostsText() {
        // A 404 image, a null link, a zero time and a null bundle still give a text notification,
        // only without a big picture.
        Notification n = show(new UrlImageNotification(12, "Title", "Text", null, image("/missing.png"), 0, null), "breaking_news");
        assertEquals("Text", n.extras.getString(Notification.EXTRA_TEXT));
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void channelsByIdCreatedOnce() {
        // breaking_news gets a high-importance channel with its own name, while digest gets a low
        // one named after the app. Posting to breaking_news again still leaves two channels.
        show(new NullableImageNotification(13, "T", "x", null, null, 0, null), "breaking_news");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("breaking_news").getImportance());
        assertEquals("Breaking news", manager.getNotificationChannel("breaking_news").getName());
        manager.cancelAll();
        show(new NullableImageNotification(14, "T", "x", null, null, 0, null), "digest");
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("digest").getImportance());
        assertEquals("Portal", manager.getNotificationChannel("digest").getName());
        manager.cancelAll();
        show(new NullableImageNotification(15, "T", "x", null, null, 0, null), "breaking_news");
        assertEquals(2, manager.getNotificationChannels().size());
    }

    @Test
    public void nullableImageLoadsOnlyWithUrl() {
        // With no image URL, no request is made and the long text shows through the big-text
        // extra. With /a.png exactly one fetch happens and a large icon is set, and a 404 leaves
        // the icon null.
        Notification n = show(new NullableImageNotification(15, "T", "Long text", null, null, 0, null), "news");
        assertEquals(0, requests.get());
        assertNull(n.getLargeIcon());
        assertEquals("Long text", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        manager.cancelAll();
        n = show(new NullableImageNotification(16, "T", "Long text", null, image("/a.png"), 0, null), "news");
        assertEquals(1, requests.get());
        assertNotNull(n.getLargeIcon());
        manager.cancelAll();
        assertNull(show(new NullableImageNotification(17, "T", "x", null, image("/missing.png"), 0, null), "news").getLargeIcon());
    }

    @Test
    public void firstLaunchReminderOpensLauncher() {
        // The reminder is built with no arguments, yet it posts as id 4 with its own title and
        // picture. Its single content intent goes to LaunchActivity, marked as from the reminder
        // with start page 1.
        Notification n = show(new FirstLaunchReminderNotification(), "news");
        assertEquals(4, manager.getActiveNotifications()[0].getId());
        assertEquals("Finish setting up", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        Intent launch = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("flipboard.activities.LaunchActivity", launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("extra_from_reminder_notification", false));
        assertEquals(1, launch.getIntExtra("extra_first_launch_start_page", 0));
    }

    @Test
    public void inboxListsLinesUnderRoundAvatar() {
        // The lines keep their order in the inbox style, the ticker shows the last line and the
        // summary text is the app name; a 404 avatar gives no large icon.
        Notification n = show(new InboxNotification(18, "3 new", new String[]{"one", "two", "three"}, image("/a.png"), null, null), "news");
        CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertArrayEquals(new String[]{"one", "two", "three"}, java.util.Arrays.stream(lines).map(CharSequence::toString).toArray());
        assertEquals("three", n.tickerText);
        assertEquals("Portal", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(n.getLargeIcon());
        manager.cancelAll();
        assertNull(show(new InboxNotification(19, "t", new String[]{"a"}, image("/missing.png"), null, null), "news").getLargeIcon());
    }

    @Test
    public void delayedNotificationsExpireByTheirOwnAlarms() {
        // The time taken before posting is a lower bound for both alarm times.
        long before = System.currentTimeMillis();
        new DelayedNotification(new NullableImageNotification(20, "A", "a", null, null, 0, null), 60_000).show(app, "news");
        new DelayedNotification(new NullableImageNotification(21, "B", "b", null, null, 0, null), 120_000).show(app, "news");
        Start.settle();
        // Both notifications are active right after posting; the delays only set when each one
        // expires, through one alarm each.
        assertEquals(2, manager.getActiveNotifications().length);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // The 60 s alarm fires at before + 60 000 ms or later and the 120 s one at before + 120
        // 000 or later, so the cut-off at before + 100 000 can only match the shorter.
        ShadowAlarmManager.ScheduledAlarm first = alarms.stream().filter(a -> a.getTriggerAtMs() < before + 100_000).findFirst().get();
        assertTrue(first.getTriggerAtMs() >= before + 60_000);
        // Handing that alarm's saved intent straight to the receiver cancels only notification 20
        // and leaves 21, which NotificationHelper.cancel then removes by id.
        Intent expiry = shadowOf(first.operation).getSavedIntent();
        new NotificationExpirationReceiver().onReceive(app, expiry);
        assertEquals(21, manager.getActiveNotifications()[0].getId());
        NotificationHelper.cancel(app, 21);
        assertEquals(0, manager.getActiveNotifications().length);
    }
}
