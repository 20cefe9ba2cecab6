package common.util;

/**
 * Receives the messages a sender posts to its observers.
 */
public interface Observer<S, M, A> {
    /**
     * Called by the sender for each message it posts.
     */
    void onEvent(S sender, M message, A arg);
}
