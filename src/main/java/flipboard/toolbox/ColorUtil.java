/*
 * Resolves a colour resource through the given context, so a themed colour follows that context's
 * theme.
 */
package flipboard.toolbox;

import android.content.Context;

public class ColorUtil {
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
