/*
 * Adds a URL to the current user state's hidden set and, only when that set changed, posts an item
 * event with the hidden-story label. run returns whether anything changed and does nothing when no
 * user state is loaded.
 */
package flipboard.service;

import common.resources.R;
import flipboard.model.FeedItem;
import flipboard.model.UserState;

class HideUrlTask implements UserStateManager.StateUpdate {
    final UserStateManager manager;
    final String url;
    final FeedItem item;

    HideUrlTask(UserStateManager manager, String url, FeedItem item) {
        this.manager = manager;
        this.url = url;
        this.item = item;
    }

    @Override
    public boolean run() {
        boolean changed = false;
        UserState currentState = manager.userState;
        if ((currentState != null) && currentState.addHiddenURL(url)) {
            changed = true;
        }
        if (changed) {
            manager.events.post(new UserStateManager.ItemEvent(item, R.string.story_hidden_label_title));
        }
        return changed;
    }
}
