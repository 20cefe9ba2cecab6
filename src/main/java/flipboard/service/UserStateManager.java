package flipboard.service;

import android.widget.Toast;

import flipboard.model.FeedItem;
import flipboard.model.UserState;

import java.util.List;

/**
 * Runs the updates of the user's state: hidden stories and muted authors.
 */
public class UserStateManager {
    public interface StateUpdate {
        /**
         * Returns whether the update changed the user's state.
         */
        boolean run();
    }

    public static class ItemEvent {
        public final FeedItem item;
        public final int labelRes;

        public ItemEvent(FeedItem item, int labelRes) {
            this.item = item;
            this.labelRes = labelRes;
        }
    }

    /** Shows the label of a posted item event to the person. */
    public static class Events {
        public void post(Object event) {
            // Events of any other type are dropped without notice.
            if (event instanceof ItemEvent) {
                AppManager app = AppManager.getInstance();
                // The toast is posted to the main thread because post may be called from any
                // thread. labelRes is a string resource id.
                app.postOnMainThread(() -> Toast.makeText(app.getAppContext(), ((ItemEvent) event).labelRes, Toast.LENGTH_SHORT).show());
            }
        }
    }

    final UserState userState;
    final Events events = new Events();

    public UserStateManager(UserState userState) {
        this.userState = userState;
    }

    /** Hides the story URL; true when it was not hidden yet. */
    public boolean hideUrl(String url, FeedItem item) {
        // Each call builds a new task and runs it on the calling thread.
        return new HideUrlTask(this, url, item).run();
    }

    /** Unmutes the authors; true when any was muted. */
    public boolean unmuteAuthors(List<?> authors) {
        // Runs synchronously, like hideUrl.
        return new UnmuteAuthorsTask(this, authors).run();
    }
}
