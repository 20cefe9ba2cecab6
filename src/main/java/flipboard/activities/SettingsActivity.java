package flipboard.activities;

/**
 * The settings screen.
 */
public class SettingsActivity extends FlipboardActivity {
}
