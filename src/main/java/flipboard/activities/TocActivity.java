package flipboard.activities;

/**
 * The table of contents.
 */
public class TocActivity extends FlipboardActivity {
}
