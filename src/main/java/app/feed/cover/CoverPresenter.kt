/*
 * Wires a section cover's views to its action handler at construction. Taps on the item view, the
 * action button and the overflow button go to listeners that hold this presenter. An attach
 * listener follows the item view's window state. A like-button controller binds the cover's item.
 * Playback state comes back in later through onPlaybackStateChanged.
 */
package app.feed.cover

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Code written against the view model name gets this presenter.
 */
typealias CoverViewModel = CoverPresenter

/**
 * Binds a section cover to its views and sets their listeners going.
 */
class CoverPresenter(
        val coverItem: BaseCoverItem,
        val actionHandler: CoverActions.ActionHandler,
        val itemView: View,
        val contributorsView: TextView,
        private val actionButton: View,
        overflowButton: View,
        likeButton: ImageView,
        flipButton: View,
        itemOverflowButton: View,
        tintColor: Int
) {
    init {
        itemView.setOnClickListener(LinkClickListener(this))
        actionButton.setOnClickListener(ActionClickListener(this))
        overflowButton.setOnClickListener(OverflowClickListener(this, itemView))
        itemView.addOnAttachStateChangeListener(CoverAttachListener(this))
        LikeButtonController(itemView, likeButton, flipButton, itemOverflowButton, actionHandler, tintColor).bind(coverItem.item)
    }

    /** The action button shows whether the cover is playing. */
    fun onPlaybackStateChanged(playing: Boolean) {
        actionButton.isActivated = playing
    }
}
