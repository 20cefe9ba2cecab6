/*
 * Pairs a section cover item with its Section and fixes its view type to FEED_HEADER_MAGAZINE.
 */
package app.feed.cover

import flipboard.model.FeedItem
import flipboard.model.SectionCoverItem
import flipboard.service.Section

class CoverSectionItem(coverItem: SectionCoverItem<FeedItem>, val section: Section) : BaseCoverItem(CoverAdapter.Item.ViewType.FEED_HEADER_MAGAZINE, coverItem)
