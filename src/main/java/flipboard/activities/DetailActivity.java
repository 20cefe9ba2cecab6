/*
 * Records usage for the item screen. Entering and leaving each submit an item event built by one
 * shared helper. The exit event adds viewing details: full-screen state, page number, item count
 * and time spent.
 */
package flipboard.activities;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;

/**
 * The item screen.
 */
public class DetailActivity extends FlipboardActivity {
    public static void submitEnterUsage(FeedItem item, Section section, String navFrom, String method) {
        itemEvent(UsageEvent.EventAction.enter, item, section, navFrom, method).submit();
    }

    /**
     * The exit event carries the enter event's fields plus these four. fullScreen is a boxed
     * Boolean, so callers can pass null.
     */
    public static void submitExitUsage(FeedItem item, Section section, Boolean fullScreen, int pageNum, int numberItems, int timeSpent, String navFrom, String method) {
        itemEvent(UsageEvent.EventAction.exit, item, section, navFrom, method)
                .set("full_screen", fullScreen)
                .set(UsageEvent.CommonEventData.page_num, pageNum)
                .set(UsageEvent.CommonEventData.number_items, numberItems)
                .set(UsageEvent.CommonEventData.time_spent, timeSpent)
                .submit();
    }

    /**
     * A null item or section leaves its id field null instead of failing, so usage can still be
     * recorded with partial context.
     */
    private static UsageEvent itemEvent(UsageEvent.EventAction action, FeedItem item, Section section, String navFrom, String method) {
        return UsageEvent.create(action, UsageEvent.EventCategory.item)
                .set(UsageEvent.CommonEventData.item_id, item != null ? item.id : null)
                .set(UsageEvent.CommonEventData.section_id, section != null ? section.sectionId : null)
                .set(UsageEvent.CommonEventData.nav_from, navFrom)
                .set(UsageEvent.CommonEventData.method, method);
    }
}
