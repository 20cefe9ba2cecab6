package flipboard.gui.section

import android.content.res.Resources

object CountFormatter {
    /** Null for no count, the singular format for one, the plural format for more. */
    fun format(resources: Resources, count: Int, singleRes: Int, multipleRes: Int): String? = when {
        // Zero or negative gives null, so the caller can hide the text.
        count <= 0 -> null
        count == 1 -> resources.getString(singleRes, count)
        else -> resources.getString(multipleRes, count)
    }
}
