package flipboard.service;

import io.reactivex.functions.Consumer;

/**
 * Fails on any non-empty error list. Null or empty errors pass.
 */
final class IssueResponseChecker implements Consumer<JiraClient.IssueResponse> {
    @Override
    public void accept(JiraClient.IssueResponse issueResponse) {
        // If we got an unexpected response throw an exception.
        if (issueResponse.errorMessages != null && !issueResponse.errorMessages.isEmpty()) {
            throw new RuntimeException("Invalid response - " + issueResponse.errorMessages);
        }
    }
}
