/*
 * Receives the SDK's result for a purchase path fetch and continues the flow. It also carries the
 * click context (URL, click kind, start time, item, section, navFrom and fallback) that
 * PurchaseStartListener reads later when it reports.
 */
package app.button

import android.content.Context
import com.usebutton.sdk.purchasepath.PurchasePath
import com.usebutton.sdk.purchasepath.PurchasePathListener
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.util.CrashReporter

// Starts the fetched purchase path, falls back when none was returned and reports fetch errors
internal class PurchaseFetchListener(
        val context: Context,
        val url: String,
        val firstClick: Boolean,
        val startTimeMillis: Long,
        val feedItem: FeedItem?,
        val section: Section?,
        val navFrom: String,

        val openWithFallback: () -> Unit
) : PurchasePathListener {
    override fun onComplete(purchasePath: PurchasePath?, throwable: Throwable?) {
        if (purchasePath != null) {
            // Passing this listener lets the start result read its fields.
            purchasePath.start(context, PurchaseStartListener(this))
        } else {
            openWithFallback()
        }
        // An error is logged whichever branch ran above, even when a path was also returned.
        if (throwable != null) {
            CrashReporter.logException(throwable, "url: $url. Purchase path: $purchasePath")
        }
    }
}
