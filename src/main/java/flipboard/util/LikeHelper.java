/*
 * Toggles a like locally: it copies the comment and share counts into a fresh stats object, flips
 * isLiked, moves likeCount up or down by one, stores the new stats on the like item and submits a
 * click usage event. The event takes its item id from item, not from likeItem.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.model.flapresponse.CommentaryStats;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;

public class LikeHelper {
    /** Flips the like item's liked state and like count; its observers are told. */
    public static void toggleLike(FlipboardActivity activity, Section section, FeedItem item, FeedItem likeItem, String navFrom) {
        CommentaryStats old = likeItem.getCommentary();
        CommentaryStats stats = new CommentaryStats();
        stats.commentCount = old.commentCount;
        stats.shareCount = old.shareCount;
        likeItem.isLiked = !likeItem.isLiked;
        // Computed after the flip, so liking at 5 gives 6 and unliking at 5 gives 4.
        stats.likeCount = old.likeCount + (likeItem.isLiked ? 1 : -1);
        likeItem.setCommentary(stats);
        UsageEvent.create(UsageEvent.EventAction.click, UsageEvent.EventCategory.item)
                .set(UsageEvent.CommonEventData.type, likeItem.isLiked ? "like" : "unlike")
                .set(UsageEvent.CommonEventData.item_id, item.id)
                .set(UsageEvent.CommonEventData.section_id, section.sectionId)
                .set(UsageEvent.CommonEventData.nav_from, navFrom)
                .submit();
    }
}
