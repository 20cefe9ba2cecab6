package app.feed.cover

import flipboard.model.FeedItem

/**
 * Notifies owning [LikeButtonController] when likeState has changed
 */
class LikeStateObserver internal constructor(private val owner: LikeButtonController) : FeedItem.CommentaryChangedObserver {
    /**
     * Fires on any commentary change, but only like state is reapplied.
     */
    override fun onCommentaryChanged(item: FeedItem) {
        owner.applyLikeState(item.isLiked)
    }
}
