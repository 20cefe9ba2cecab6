/*
 * Connects a feed cover's like, flip and overflow buttons to click listeners and keeps the like
 * icon in step with the item's liked state. The init block registers the listeners once. bind must
 * run before item is read, since item is lateinit; bind sets the like target and button
 * visibility. LikeStateObserver calls applyLikeState when an item's commentary changes.
 */
package app.feed.cover

import android.view.View
import android.widget.ImageView
import app.resources.R
import app.util.ColorFilterHelper
import app.util.ResourceHelper
import flipboard.model.FeedItem

class LikeButtonController(
        itemView: View,
        private val likeButton: ImageView,
        private val flipButton: View,
        overflowButton: View,
        actionHandler: CoverActions.ActionHandler,
        private val tintColor: Int
) {
    internal lateinit var item: FeedItem
    internal var likeItem: FeedItem? = null

    init {
        val observer = LikeStateObserver(this)
        itemView.addOnAttachStateChangeListener(LikeAttachListener(this, observer))
        likeButton.setOnClickListener(LikeButtonClickListener(this, actionHandler))
        flipButton.setOnClickListener(FlipButtonClickListener(this, actionHandler, itemView))
        overflowButton.setOnClickListener(OverflowButtonClickListener(this, actionHandler, itemView))
    }

    internal fun applyLikeState(isLiked: Boolean) {
        val icon = if (isLiked) {
            ResourceHelper.getDrawable(likeButton.context, R.drawable.ic_like_filled)
        } else {
            // mutate gives this button its own drawable state, so the tint filter does not change
            // other users of the outline icon; the filled icon is left untinted.
            val drawable = ResourceHelper.getDrawable(likeButton.context, R.drawable.ic_like).mutate()
            drawable.colorFilter = ColorFilterHelper.colorFilter(tintColor)
            drawable
        }
        likeButton.setImageDrawable(icon)
    }

    fun bind(item: FeedItem) {
        this.item = item
        this.likeItem = item.itemForFlipboardLike
        if (this.likeItem != null) {
            likeButton.visibility = View.VISIBLE
            applyLikeState(likeItem?.isLiked ?: false)
        } else {
            likeButton.visibility = View.GONE
        }

        flipButton.visibility = if (item.canShareUrl()) View.VISIBLE else View.GONE
    }
}
