package app.feed.cover

import android.view.View
import flipboard.model.FeedItem
import flipboard.model.ValidSectionLink

object CoverActions {
    /** What the cover's taps do; the cover's caller hands it in. */
    interface ActionHandler {
        fun onActionClick()
        fun openLink(link: ValidSectionLink)
        fun showOverflow(item: FeedItem, anchor: View)
        /**
         * Gets the cover's item and, separately, the item that takes the like.
         */
        fun toggleLike(item: FeedItem, likeItem: FeedItem)
        fun flip(item: FeedItem, anchor: View)
    }
}
