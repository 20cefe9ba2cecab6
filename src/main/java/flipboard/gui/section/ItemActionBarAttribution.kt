/*
 * Text view that names who an item is from, in black text for normal backgrounds or white text for
 * inverted ones.
 */
package flipboard.gui.section

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import flipboard.model.FeedItem
import flipboard.service.Section

/**
 * Shows who an item or status is from.
 */
class ItemActionBarAttribution(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    var inverted: Boolean = false
        set(value) {
            field = value
            setTextColor(if (value) Color.WHITE else Color.BLACK)
        }

    fun bindItem(section: Section, item: FeedItem) {
        text = item.authorDisplayName
    }

    fun bindStatus(section: Section, item: FeedItem) {
        // Author and service are joined by a middle dot, and whichever is null is skipped. For
        // example, an author with a null service shows just the author.
        text = listOfNotNull(item.authorDisplayName, item.service).joinToString(" · ")
    }
}
