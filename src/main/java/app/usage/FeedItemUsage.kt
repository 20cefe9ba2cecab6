/*
 * Builds a usage event tagged with the item's id and source URL, plus the section id and where the
 * user came from, but does not submit it.
 */
package app.usage

import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/**
 * Sending is left to the caller, which must submit the returned event.
 */
object FeedItemUsage {
    /** A usage event about the item, in its section when there is one. */
    fun createEvent(category: UsageEvent.EventCategory, action: UsageEvent.EventAction, section: Section?, item: FeedItem, navFrom: String?): UsageEvent =
            UsageEvent.create(action, category)
                    .set(UsageEvent.CommonEventData.item_id, item.id)
                    .set(UsageEvent.CommonEventData.url, item.sourceURL)
                    .set(UsageEvent.CommonEventData.section_id, section?.sectionId)
                    .set(UsageEvent.CommonEventData.nav_from, navFrom)
}
