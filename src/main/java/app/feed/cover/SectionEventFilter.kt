/*
 * Lets through only Updated section events whose section ID matches the ID of the cover item the
 * holder has at the time of the test.
 */
package app.feed.cover

import flipboard.service.Section
import io.reactivex.functions.Predicate

/**
 * Filters section events by sectionId
 */
internal class SectionEventFilter<T>(private val holder: CoverHolder) : Predicate<Section.SectionEvent> {
    override fun test(sectionEvent: Section.SectionEvent): Boolean {
        return sectionEvent is Section.SectionEvent.Updated && sectionEvent.section.sectionId == holder.viewModel.coverItem.sectionId
    }
}
