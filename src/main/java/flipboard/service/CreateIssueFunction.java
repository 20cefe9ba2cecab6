package flipboard.service;

final class CreateIssueFunction implements f.b.d.f_2<String, f.b.p<JiraClient.IssueResponse>> {
    final JiraClient.Issue issue;

    CreateIssueFunction(JiraClient.Issue issue) {
        this.issue = issue;
    }

    @Override
    public f.b.p<JiraClient.IssueResponse> apply(String reporterName) {
        issue.fields.reporter = JiraClient.Issue.Fields.Reporter.of(reporterName);
        return JiraClient.getService().createIssue(issue);
    }
}
