package flipboard.activities;

/**
 * The profile screen.
 */
public class ProfileActivity extends FlipboardActivity {
}
