package flipboard.gui.section

import flipboard.gui.section.cover.Contributor
import flipboard.model.FeedItem
import flipboard.service.Section

/**
 * Returns a copy, so later section changes do not show through.
 */
object ContributorsHelper {
    /** The contributors of the section the item covers. */
    fun getContributors(section: Section, item: FeedItem): List<Contributor> = section.contributors.toList()
}
