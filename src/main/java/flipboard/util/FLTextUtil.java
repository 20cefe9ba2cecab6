package flipboard.util;

import flipboard.model.TextFormatConfig;

public class FLTextUtil {
    /** The display text of the item text; "" for none. */
    public static CharSequence formatText(String text, Object links, Object sectionLinks, Object item, String navFrom, boolean inverted, TextFormatConfig config) {
        // Null becomes "". Otherwise only leading and trailing whitespace is removed.
        return text == null ? "" : text.trim();
    }
}
