/*
 * Shows a short toast with the given message on the given activity.
 */
package flipboard.gui

import android.widget.Toast
import flipboard.activities.AppActivity

object Toaster {
    @JvmStatic
    fun showInfo(activity: AppActivity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
