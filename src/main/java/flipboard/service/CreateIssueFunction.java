/*
 * Sets the given reporter name on the held issue and returns the service's create-issue call; each
 * apply changes that one shared issue object.
 */
package flipboard.service;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class CreateIssueFunction implements Function<String, Observable<JiraClient.IssueResponse>> {
    final JiraClient.Issue issue;

    CreateIssueFunction(JiraClient.Issue issue) {
        this.issue = issue;
    }

    @Override
    public Observable<JiraClient.IssueResponse> apply(String reporterName) {
        issue.fields.reporter = JiraClient.Issue.Fields.Reporter.of(reporterName);
        return JiraClient.getService().createIssue(issue);
    }
}
