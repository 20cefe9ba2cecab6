package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import flipboard.util.ButtonStyle

/** Image view that takes its colours from [flipboard.util.ButtonStyle]. */
class FLChameleonImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)

/** Text view that can switch its link colour for an inverted background. */
class FLTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun applyInverted(inverted: Boolean) {
        // Only the link colour follows inverted; the ordinary text colour is left as is.
        setLinkTextColor(if (inverted) ButtonStyle.INVERTED_ACTIVE else ButtonStyle.NORMAL_ACTIVE)
    }
}

/** A labelled action button. */
class IconButton(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
