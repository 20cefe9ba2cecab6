/*
 * Wraps a section cover for the cover adapter: the view type picks the layout, and the base class
 * copies the cover's link, item and section id once, at construction.
 */
package app.feed.cover

import flipboard.model.FeedItem
import flipboard.model.SectionCoverItem
import flipboard.model.ValidSectionLink

object CoverAdapter {
    object Item {
        enum class ViewType { FEED_HEADER_MAGAZINE, FEED_HEADER_PLAYBACK }
    }
}

/**
 * link stays null when the cover has none; item and legacyItem are both read from the same cover
 * item.
 */
open class BaseCoverItem(val viewType: CoverAdapter.Item.ViewType, coverItem: SectionCoverItem<FeedItem>) {
    val link: ValidSectionLink? = coverItem.link
    val item: FeedItem = coverItem.item
    val sectionId: String = coverItem.sectionId
    val legacyItem: Any = coverItem.item
}

/** The cover of a section that plays audio. */
class PlaybackCoverItem(coverItem: SectionCoverItem<FeedItem>) : BaseCoverItem(CoverAdapter.Item.ViewType.FEED_HEADER_PLAYBACK, coverItem)
