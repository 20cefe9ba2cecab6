/*
 * Shows a view, or removes it from layout entirely by using GONE rather than INVISIBLE.
 */
package flipboard.gui.section

import android.view.View

object SectionViewUtil {
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
