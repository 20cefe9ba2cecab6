/*
 * Builds the intent that opens an item's comments, which the screen identifies by the item id and
 * section id extras.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * The comments and likes of an item.
 */
public class CommentaryActivity extends FlipboardActivity {
    /**
     * item and section must both be non-null, because their ids are read directly.
     */
    public static Intent getCommentaryActivityIntent(Context context, FeedItem item, Section section) {
        return new Intent(context, CommentaryActivity.class)
                .putExtra("extra_item_id", item.id)
                .putExtra("sid", section.sectionId);
    }
}
