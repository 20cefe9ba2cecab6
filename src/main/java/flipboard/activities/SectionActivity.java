package flipboard.activities;

/**
 * The section screen.
 */
public class SectionActivity extends FlipboardActivity {
}
