/*
 * Handles the result of starting a purchase path. It submits a Button usage event with URL, click
 * kind, elapsed time and success, plus a second event for the original feed item when there is
 * one. When a first click succeeds, it records an enter and an exit of the item's detail view; any
 * failure opens the link through the fallback.
 */
package app.button

import app.usage.FeedItemUsage
import com.usebutton.sdk.purchasepath.PurchasePath
import flipboard.activities.DetailActivity
import flipboard.toolbox.usage.UsageEvent

internal class PurchaseStartListener(private val request: PurchaseFetchListener) : PurchasePath.Listener {
    override fun onStartResult(throwable: Throwable?) {
        val success = throwable == null

        val event = UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.general)
        event.set(UsageEvent.CommonEventData.type, "button")
        event.set(UsageEvent.CommonEventData.url, request.url)
        event.set(UsageEvent.CommonEventData.method, if (request.firstClick) "first_click" else "second_click")
        // Time since fetchPurchasePath began; e.g. a start at 1000 ms and a result at 1450 ms
        // gives 450.
        event.set(UsageEvent.CommonEventData.time_spent, System.currentTimeMillis() - request.startTimeMillis)
        event.set(UsageEvent.CommonEventData.success, if (success) 1 else 0)
        event.submit(true)

        request.feedItem?.let { feedItem ->
            val itemEvent = FeedItemUsage.createEvent(UsageEvent.EventCategory.general, UsageEvent.EventAction.enter, null, feedItem, null)
            itemEvent.set(UsageEvent.CommonEventData.type, "button_original_item")
            itemEvent.set(UsageEvent.CommonEventData.success, if (success) 1 else 0)
            itemEvent.submit(true)
        }

        if (success) {
            if (request.firstClick) {
                DetailActivity.submitEnterUsage(request.feedItem, request.section, request.navFrom, "button")
                DetailActivity.submitExitUsage(request.feedItem, request.section, false, 1, 1, 0, request.navFrom, "button")
            }
        } else {
            // A failed start still falls back, so the user reaches the link even though a path was
            // fetched.
            request.openWithFallback()
        }
    }
}
