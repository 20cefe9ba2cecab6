package flipboard.service;

final class IssueResponseChecker implements f.b.d.e_2<JiraClient.IssueResponse> {
    @Override
    public void accept(JiraClient.IssueResponse issueResponse) {
        // If we got an unexpected response throw an exception.
        if (issueResponse.errorMessages != null && !issueResponse.errorMessages.isEmpty()) {
            throw new RuntimeException("Invalid response - " + issueResponse.errorMessages);
        }
    }
}
