/*
 * Shows a popup menu for an item with one entry, which hides the item's story through the user
 * state manager.
 */
package flipboard.gui.section

import android.app.Activity
import android.view.View
import android.widget.PopupMenu
import flipboard.app.R
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section

/**
 * The more menu of an item: hides the item's story.
 */
object ItemMoreMenu {
    fun show(activity: Activity?, anchor: View, item: FeedItem, section: Section) {
        // With no activity the anchor view's context is used, so the menu can still be shown.
        val menu = PopupMenu(activity ?: anchor.context, anchor)
        menu.menu.add(R.string.hide_story)
        menu.setOnMenuItemClickListener {
            FlipboardManager.instance.userStateManager.hideUrl(item.sourceURL, item)
        }
        menu.show()
    }
}
