package flipboard.activities;

/**
 * What runs when the account login succeeds; nothing when its action is null.
 */
public class LoginResultCallback {
    /**
     * May be null; then a successful login runs nothing.
     */
    final Runnable onLoggedIn;

    public LoginResultCallback(Runnable onLoggedIn) {
        this.onLoggedIn = onLoggedIn;
    }
}
