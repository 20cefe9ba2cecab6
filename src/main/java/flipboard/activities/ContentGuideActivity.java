package flipboard.activities;

/**
 * The content guide.
 */
public class ContentGuideActivity extends FlipboardActivity {
}
