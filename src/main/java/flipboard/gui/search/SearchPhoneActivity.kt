/*
 * Opens the search screen through the shared navigator, with the search term, which may be null,
 * as an extra.
 */
package flipboard.gui.search

import android.content.Context
import android.content.Intent
import flipboard.activities.FlipboardActivity
import flipboard.util.Navigator

/**
 * The search screen, opened with a term.
 */
class SearchPhoneActivity : FlipboardActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, term: String?) {
            Navigator.start(context, Intent(context, SearchPhoneActivity::class.java).putExtra("term", term))
        }
    }
}
