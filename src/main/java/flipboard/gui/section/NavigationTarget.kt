/*
 * Wraps a link target string and opens it. A URL with the app's own scheme goes to the URL
 * handler. Any other string is treated as a section id for the section screen. open is launch with
 * no request code, no clear-top and no customizer.
 */
package flipboard.gui.section

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import flipboard.activities.SectionActivity
import flipboard.service.FlipboardUrlHandler
import flipboard.service.Section
import flipboard.service.SectionIntentCustomizer
import flipboard.util.Navigator

/**
 * Where a link leads: a flipboard:// URL goes through the URL handler, anything else names a
 * section opened in the section screen.
 */
class NavigationTarget private constructor(private val target: String) {

    fun open(context: Context, navFrom: String?) = launch(context, navFrom, -1, false, null)

    fun launch(context: Context, navFrom: String?, requestCode: Int, clearTop: Boolean, customizer: SectionIntentCustomizer?) {
        // In this branch the request code, clear-top and customizer are all ignored.
        if (target.startsWith("flipboard://")) {
            FlipboardUrlHandler.handleUri(context, Uri.parse(target), navFrom, null)
            return
        }
        val intent = Intent(context, SectionActivity::class.java)
                .putExtra("sid", target)
                .putExtra("flipboard_nav_from", navFrom)
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        customizer?.customize(intent)
        // A result is requested only for a non-negative code and an Activity context. For example,
        // open passes -1, so it always goes through the navigator.
        if (requestCode >= 0 && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            Navigator.start(context, intent)
        }
    }

    companion object {
        @JvmStatic
        fun fromUrl(url: String) = NavigationTarget(url)

        @JvmStatic
        fun fromSection(section: Section) = NavigationTarget(section.sectionId)
    }
}
