/*
 * Maps each section event to the contributor list for its section and the holder's cover item. The
 * cover item's legacyItem is cast to FeedItem, so any other type makes apply throw a
 * ClassCastException.
 */
package app.feed.cover

import flipboard.gui.section.ContributorsHelper
import flipboard.gui.section.cover.Contributor
import flipboard.model.FeedItem
import flipboard.service.Section
import io.reactivex.functions.Function

/**
 * Converts section event to user list
 */
internal class SectionEventMapper<T, R>(private val holder: CoverHolder) :
        Function<Section.SectionEvent, List<Contributor>> {
    override fun apply(sectionEvent: Section.SectionEvent): List<Contributor> {
        return ContributorsHelper.getContributors(sectionEvent.section, holder.viewModel.coverItem.legacyItem as FeedItem)
    }
}
