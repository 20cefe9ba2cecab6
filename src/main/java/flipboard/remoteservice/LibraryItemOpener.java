/*
 * Opens the item screen for a library item, with the category, locale and content type as extras.
 */
package flipboard.remoteservice;

import android.content.Context;
import android.content.Intent;

import flipboard.util.Navigator;

public class LibraryItemOpener {
    /** Opens the item screen; false when there is no item to open. */
    public static boolean open(Context context, String category, String locale, String contentType, String itemId) {
        // A null id returns false before any intent is built; the other arguments may be null.
        if (itemId == null) {
            return false;
        }
        Intent intent = Navigator.createItemIntent(context, itemId, null, false, "library")
                .putExtra("category", category)
                .putExtra("locale", locale)
                .putExtra("contentType", contentType);
        Navigator.start(context, intent);
        return true;
    }
}
