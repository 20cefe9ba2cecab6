/*
 * Makes a filter that repaints a drawable in one colour while keeping the drawable's own alpha
 * shape.
 */
package app.util

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

object ColorFilterHelper {
    fun colorFilter(color: Int): ColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}
