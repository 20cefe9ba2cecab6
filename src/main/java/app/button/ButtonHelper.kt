/*
 * Decides whether an outbound link goes to the Button SDK and, if it does, fetches a purchase path
 * for it; otherwise the caller's fallback lambda opens the link. openUrlIfEligible checks the link
 * with shouldOpenWithButton, then fetchPurchasePath adds a publisher reference to the URL and
 * hands a PurchaseFetchListener to the SDK, which continues the flow asynchronously. Domain rules
 * are read from ConfigService's buttonDomainConfigs, buttonPublisherDomains and buttonAdDomains on
 * every call. configure picks live or sandbox settings from FlipboardManager.isProduction.
 */
package app.button

import android.content.Context
import app.config.ButtonSettings
import com.usebutton.sdk.Button
import com.usebutton.sdk.purchasepath.PurchasePathRequest
import flipboard.model.FeedItem
import flipboard.service.ConfigService
import flipboard.service.FlipboardManager
import flipboard.service.Section
import okhttp3.HttpUrl

/**
 * Helper class for communicating with the Button SDK
 */
object ButtonHelper {

    fun configure(context: Context) {
        // Any Throwable from setup is swallowed, so the caller never sees a configuration failure.
        try {
            Button.configure(
                    context,
                    if (FlipboardManager.instance.isProduction) ButtonSettings.liveConfig() else ButtonSettings.sandboxConfig(),
                    NoOpConfigureListener)
        } catch (throwable: Throwable) {
            // configuration failures are ignored
        }
    }

    @JvmStatic
    fun openUrlIfEligible(url: String?, context: Context, section: Section?, item: FeedItem?, navFrom: String, firstClick: Boolean, requireDisclaimer: Boolean, openWithFallback: () -> Unit) {
        // A null URL, or one that fails the eligibility rules, goes straight to the fallback; isAd
        // keeps its default of false here.
        if (url != null && shouldOpenWithButton(url, firstClick, item, requireDisclaimer)) {
            fetchPurchasePath(url, context, section, item, navFrom, firstClick, openWithFallback)
        } else {
            openWithFallback()
        }
    }

    @JvmStatic
    fun fetchPurchasePath(url: String, context: Context, section: Section?, item: FeedItem?, navFrom: String, firstClick: Boolean, openWithFallback: () -> Unit) {
        // Captured before the asynchronous fetch so PurchaseStartListener can report time_spent
        // for the whole fetch-and-start round trip.
        val startTimeMillis = System.currentTimeMillis()

        val parsed = HttpUrl.parse(url)
        if (parsed == null) {
            openWithFallback()
            return
        }

        val pubRef = item?.sourceURL?.let { HttpUrl.parse(it)?.topPrivateDomain() }

        var modifiedUrl = url
        val domain = parsed.topPrivateDomain()
        // Only the first config that names a pubRef parameter and lists this domain rewrites the
        // URL, and setQueryParameter replaces any existing value for that name.
        for (domainConfig in ConfigService.getConfig().buttonDomainConfigs) {
            if (domainConfig.pubRefParam != null && domainConfig.domains.contains(domain)) {
                modifiedUrl = parsed.newBuilder().setQueryParameter(domainConfig.pubRefParam, pubRef).toString()
                break
            }
        }

        val request = PurchasePathRequest(modifiedUrl)
        pubRef?.let { request.setPubRef(it) }

        // The listener gets the original url, not the rewritten one, so logs and usage events show
        // the link as it was clicked.
        Button.purchasePath().fetch(request, PurchaseFetchListener(context, url, firstClick, startTimeMillis, item, section, navFrom, openWithFallback))
    }

    @JvmStatic
    fun shouldOpenWithButton(url: String, firstClick: Boolean, item: FeedItem?, requireDisclaimer: Boolean = false, isAd: Boolean = false): Boolean {
        if (!ButtonSettings.isEnabled()) {
            return false
        }

        val parsed = HttpUrl.parse(url)
        if (parsed == null) {
            return false
        }

        // Hosts without a registrable domain, such as IP addresses, are never eligible.
        val domain = parsed.topPrivateDomain() ?: return false

        // Ads are judged only against buttonAdDomains, and a missing list means not eligible.
        if (isAd) {
            return ConfigService.getConfig().buttonAdDomains?.contains(domain) ?: false
        }

        // On a repeat click, items whose source domain is a configured publisher domain qualify
        // whatever the link's own domain is.
        if (!firstClick && ConfigService.getConfig().buttonPublisherDomains.contains(item?.sourceDomain)) {
            return true
        }
        for (domainConfig in ConfigService.getConfig().buttonDomainConfigs) {
            // A config is checked on a repeat click, when it needs no disclaimer, or when the
            // caller shows one; e.g. firstClick true, config requireDisclaimer true and
            // requireDisclaimer false skips that config.
            if (!firstClick || !domainConfig.requireDisclaimer || requireDisclaimer) {
                val host = parsed.host()
                val queryParameterNames = parsed.queryParameterNames()
                if (domainConfig.shouldOpenWithButton(domain, host, queryParameterNames)) {
                    return true
                }
            }
        }
        return false
    }

    // Checks whether any item of the franchise opens with Button and requires a disclaimer
    @JvmStatic
    fun hasButtonItem(franchiseItem: FeedItem): Boolean {
        // A null child list counts as empty, and children missing a sourceURL, a parsable URL or a
        // sourceDomain are skipped; matching uses the child's sourceDomain, not the parsed URL's
        // top private domain.
        val children = franchiseItem.items ?: emptyList()
        children.forEach { child ->
            child.sourceURL?.let { sourceURL ->
                HttpUrl.parse(sourceURL)?.let { parsed ->
                    child.sourceDomain?.let { sourceDomain ->
                        ConfigService.getConfig().buttonDomainConfigs.forEach { domainConfig ->
                            if (domainConfig.requireDisclaimer) {
                                val host = parsed.host()
                                val queryParameterNames = parsed.queryParameterNames()
                                if (domainConfig.shouldOpenWithButton(sourceDomain, host, queryParameterNames)) {
                                    // Because forEach and let are inline, this returns from
                                    // hasButtonItem itself, not just from the lambda.
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }
}
