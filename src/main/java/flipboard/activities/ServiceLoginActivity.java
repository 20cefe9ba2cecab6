package flipboard.activities;

/**
 * Signs in to a service.
 */
public class ServiceLoginActivity extends FlipboardActivity {
}
