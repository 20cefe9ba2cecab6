/*
 * Builds the home screen intent with a navigation source and an optional destination to open on
 * arrival.
 */
package flipboard.gui.board

import android.content.Context
import android.content.Intent
import flipboard.activities.FlipboardActivity
import java.io.Serializable

/**
 * The home screen, optionally opened at a destination.
 */
class HomeCarouselActivity : FlipboardActivity() {
    /**
     * Serializable so that a destination can travel as an intent extra; a null destination means
     * none.
     */
    sealed class Destination : Serializable {
        class TopicPicker : Destination()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, navFrom: String?, destination: Destination?): Intent =
                Intent(context, HomeCarouselActivity::class.java)
                        .putExtra("flipboard_nav_from", navFrom)
                        .putExtra("destination", destination)
    }
}
