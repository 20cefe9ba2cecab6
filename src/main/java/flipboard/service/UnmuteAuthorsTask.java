/*
 * Unmutes the given authors in the current user state and returns the result of that call; with no
 * user state loaded, it logs a warning and reports no change.
 */
package flipboard.service;

import flipboard.model.UserState;

import java.util.List;

class UnmuteAuthorsTask implements UserStateManager.StateUpdate {
    final UserStateManager manager;
    final List authors;

    UnmuteAuthorsTask(UserStateManager manager, List authors) {
        this.manager = manager;
        this.authors = authors;
    }

    @Override
    public boolean run() {
        UserState currentState = manager.userState;
        if (currentState != null) {
            return currentState.unmuteAuthors(authors);
        } else {
            flipboard.util.Logger.main.warning("Can't unmute user, currentState is null");
            return false;
        }
    }
}
