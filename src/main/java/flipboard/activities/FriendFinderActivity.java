package flipboard.activities;

/**
 * Finds friends to follow.
 */
public class FriendFinderActivity extends FlipboardActivity {
}
