package flipboard.abtest;

import flipboard.app.R;
import flipboard.service.AppManager;

/**
 * Whether the flip button carries a label: the "flip_button_labelled" setting.
 */
public class FlipButtonVariant {
    /** 0 for the plain flip button, else the label's string id. */
    public static int getTextResId() {
        // Defaults to the plain button when the setting was never stored.
        return AppManager.getInstance().getPreferences().getBoolean("flip_button_labelled", false) ? R.string.flip_label : 0;
    }
}
