/*
 * Thin wrappers for setting a view's text and loading a drawable by resource id.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView

object ResourceHelper {
    fun setText(textView: TextView, text: CharSequence) {
        textView.text = text
    }

    /**
     * The !! turns a null drawable into a NullPointerException.
     */
    fun getDrawable(context: Context, id: Int): Drawable = context.getDrawable(id)!!
}
