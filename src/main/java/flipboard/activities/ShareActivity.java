package flipboard.activities;

/**
 * The share screen.
 */
public class ShareActivity extends FlipboardActivity {
}
