package flipboard.gui.decorations

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The box drawn around a caption: a plain solid shape, light or dark by [inverted].
 */
class CommentBoxDecorationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var inverted: Boolean = false
        set(value) {
            field = value
            setBackgroundColor(if (value) DARK else LIGHT)
        }

    init {
        // Matches inverted's default, since the setter does not run for the initial value.
        setBackgroundColor(LIGHT)
    }

    companion object {
        const val LIGHT = 0xFFEEEEEE.toInt()
        const val DARK = 0xFF333333.toInt()
    }
}
