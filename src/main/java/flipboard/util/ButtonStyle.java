package flipboard.util;

import android.widget.ImageView;

/**
 * Colours an action button for the inverted or normal look and its active state.
 */
public class ButtonStyle {
    /**
     * ARGB values with full alpha, as setColorFilter expects.
     */
    public static final int NORMAL = 0xFF757575;
    public static final int NORMAL_ACTIVE = 0xFFE12828;
    public static final int INVERTED = 0xFFFFFFFF;
    public static final int INVERTED_ACTIVE = 0xFFFF9E9E;

    public static void update(ImageView button, boolean inverted, boolean active) {
        // inverted chooses the INVERTED pair, and active chooses the _ACTIVE colour within that
        // pair.
        button.setColorFilter(inverted ? (active ? INVERTED_ACTIVE : INVERTED) : (active ? NORMAL_ACTIVE : NORMAL));
    }
}
