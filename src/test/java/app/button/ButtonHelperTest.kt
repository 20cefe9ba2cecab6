/*
 * Tests ButtonHelper's routing of shopping links. click() calls openUrlIfEligible with a fixed
 * section, item and "feed" origin, and counts each time the fallback lambda runs. The tests read
 * what was opened through Start.started(), and read the FL/usage and FL/crash log lines through
 * logs(). AppTest re-initializes the app before each test, so the started-activity queue and logs
 * hold only this test's output. The last two tests call shouldOpenWithButton and hasButtonItem
 * directly.
 */
package app.button

import android.content.Intent
import android.content.pm.ApplicationInfo
import com.usebutton.sdk.Button
import flipboard.AppTest
import flipboard.Start
import flipboard.app.CoreInitializer
import flipboard.service.FlipboardManager
import flipboard.model.FeedItem
import flipboard.service.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ButtonHelperTest : AppTest() {
    /**
     * JUnit builds a new instance for each test, so this count starts at 0 in every test.
     */
    private var fallbacks = 0
    private val section = Section("s1", null, "Shops", "flipboard", null, false)
    private val item = FeedItem().apply {
        id = "i1"
        sourceURL = "https://news.publisher.example/story"
        // The item's source domain becomes the pub_ref value on the opened link, as the first test
        // asserts.
        sourceDomain = "publisher.example"
    }

    /**
     * firstClick defaults to true, which logs method=first_click. Passing false logs second_click.
     */
    private fun click(url: String?, firstClick: Boolean = true) =
            ButtonHelper.openUrlIfEligible(url, app, section, item, "feed", firstClick, false) { fallbacks++ }

    @Test
    fun eligibleUrlStartsPurchasePathWithPubRef() {
        // The existing pub_ref=old is removed and a new pub_ref is appended after the remaining
        // parameters: "?pub_ref=old&x=1" becomes "?x=1&pub_ref=publisher.example".
        click("https://www.shop.example/p?pub_ref=old&x=1")
        val started = Start.started().single()
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.shop.example/p?x=1&pub_ref=publisher.example", started.dataString)
        assertEquals(0, fallbacks)
        // A first click logs four usage lines in order: the button event, the original item,
        // entering the item, then leaving it.
        val usage = logs("usage")
        assertTrue(usage[0], usage[0].startsWith("enter general {type=button, url=https://www.shop.example/p?pub_ref=old&x=1, method=first_click, time_spent="))
        assertTrue(usage[0], usage[0].endsWith("success=1}"))
        assertEquals("enter general {item_id=i1, url=https://news.publisher.example/story, section_id=null, nav_from=null, type=button_original_item, success=1}", usage[1])
        assertTrue(usage[2].startsWith("enter item {item_id=i1, section_id=s1, nav_from=feed, method=button}"))
        assertTrue(usage[3].startsWith("exit item"))
    }

    @Test
    fun startConfiguresLiveOrSandbox() {
        click("https://www.shop.example/p")
        assertEquals("app-live", Start.started().single().getStringExtra("application_id"))
        // Marking the app debuggable and re-running initialization switches the configured
        // application id from app-live to app-sandbox.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        FlipboardManager.instance = null
        CoreInitializer.initialize(app)
        click("https://www.shop.example/p")
        assertEquals("app-sandbox", Start.started().single().getStringExtra("application_id"))
    }

    @Test
    fun secondClickSubmitsNoDetailUsage() {
        click("https://www.shop.example/p", firstClick = false)
        assertEquals(1, Start.started().size)
        assertTrue(logs("usage")[0].contains("method=second_click"))
        // A second click logs two usage lines instead of the four a first click logs.
        assertEquals(2, logs("usage").size)
    }

    @Test
    fun ineligibleOrBadUrlsFallBack() {
        // The three cases are a null URL, text that is not a URL and an ineligible host. Each runs
        // the fallback, and none starts an activity.
        click(null)
        click("not a url")
        click("https://www.elsewhere.example/p")
        assertEquals(3, fallbacks)
        assertTrue(Start.started().isEmpty())
    }

    @Test
    fun failedStartFallsBack() {
        // With activity checking on, starting an intent that no activity resolves fails. That
        // failure triggers the fallback and logs success=0.
        shadowOf(app).checkActivities(true)
        click("https://www.shop.example/p")
        assertEquals(1, fallbacks)
        assertTrue(logs("usage")[0].endsWith("success=0}"))
    }

    @Test
    fun fetchErrorIsReportedAndFallsBack() {
        // Reconfiguring the SDK with a null second argument makes the purchase-path fetch fail.
        // The failure is logged under FL/crash with the URL and a null path.
        Button.configure(app, null, NoOpConfigureListener)
        click("https://www.shop.example/p")
        assertEquals(1, fallbacks)
        assertTrue(logs("crash")[0].startsWith("url: https://www.shop.example/p. Purchase path: null"))
    }

    @Test
    fun eligibilityRules() {
        assertFalse(ButtonHelper.shouldOpenWithButton("http://127.0.0.1/p", true, item))
        assertTrue(ButtonHelper.shouldOpenWithButton("https://adshop.example/p", true, item, isAd = true))
        assertFalse(ButtonHelper.shouldOpenWithButton("https://www.shop.example/p", true, item, isAd = true))
        assertTrue(ButtonHelper.shouldOpenWithButton("https://any.example/p", false, item))
        assertFalse(ButtonHelper.shouldOpenWithButton("https://any.example/p", true, item))
        // deals.example is eligible only when requireDisclaimer is passed, or when the second
        // argument is false.
        assertFalse(ButtonHelper.shouldOpenWithButton("https://deals.example/p", true, item))
        assertTrue(ButtonHelper.shouldOpenWithButton("https://deals.example/p", true, item, requireDisclaimer = true))
        assertTrue(ButtonHelper.shouldOpenWithButton("https://deals.example/p", false, null))
        assertTrue(ButtonHelper.shouldOpenWithButton("https://www.market.example/p?item=1", true, null))
        // Only the www host with an item query parameter qualifies for market.example; the m. host
        // and a bare path do not.
        assertFalse(ButtonHelper.shouldOpenWithButton("https://m.market.example/p?item=1", true, null))
        assertFalse(ButtonHelper.shouldOpenWithButton("https://www.market.example/p", true, null))
        set("button_enabled", false)
        assertFalse(ButtonHelper.shouldOpenWithButton("https://www.shop.example/p", true, item))
    }

    @Test
    fun buttonItemOnlyForDisclaimerChildren() {
        fun child(url: String, domain: String) = FeedItem().apply { sourceURL = url; sourceDomain = domain }
        val franchise = FeedItem()
        assertFalse(ButtonHelper.hasButtonItem(franchise))
        franchise.items = listOf(child("https://www.shop.example/p", "shop.example"))
        // A child on shop.example alone is not enough. hasButtonItem turns true only once a
        // deals.example child is present, the domain that needs a disclaimer. An item with no
        // children is false.
        assertFalse(ButtonHelper.hasButtonItem(franchise))
        franchise.items = listOf(child("https://www.shop.example/p", "shop.example"), child("https://deals.example/d", "deals.example"))
        assertTrue(ButtonHelper.hasButtonItem(franchise))
    }
}
