/*
 * Listeners for the cover's like, flip and overflow buttons. Each one reads the current item from
 * a shared LikeButtonController and forwards to the cover's ActionHandler. The attach listener
 * registers the observer on attach and removes it on detach, so the like item holds it only while
 * the view is in a window.
 */
package app.feed.cover

import android.view.View

/** Registers the like state observer on the like item while the cover is attached. */
internal class LikeAttachListener(private val controller: LikeButtonController, private val observer: LikeStateObserver) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        controller.likeItem?.addObserver(observer)
    }

    override fun onViewDetachedFromWindow(view: View) {
        // likeItem is read again here, so removal reaches the item that got the observer only if
        // the controller's likeItem has not changed since attach.
        controller.likeItem?.removeObserver(observer)
    }
}

internal class LikeButtonClickListener(private val controller: LikeButtonController, private val handler: CoverActions.ActionHandler) : View.OnClickListener {
    override fun onClick(view: View) {
        // Without a likeable item the tap does nothing.
        controller.likeItem?.let { handler.toggleLike(controller.item, it) }
    }
}

internal class FlipButtonClickListener(private val controller: LikeButtonController, private val handler: CoverActions.ActionHandler, private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        // The whole item view anchors the flip, not the tapped button.
        handler.flip(controller.item, itemView)
    }
}

internal class OverflowButtonClickListener(private val controller: LikeButtonController, private val handler: CoverActions.ActionHandler, private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        handler.showOverflow(controller.item, itemView)
    }
}
