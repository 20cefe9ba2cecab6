/*
 * Builds REST requests for the issue tracker and chains them in report: a user search by e-mail,
 * then UserNameResolver on the result, then CreateIssueFunction for the issue, then
 * IssueResponseChecker on each response. The whole chain is subscribed on the io scheduler.
 * Service reads the tracker base URL from preferences when it is built, and getService builds a
 * new one on each call, so a changed setting applies to the next report. Issue and its nested
 * classes are turned into the JSON request body by Gson.
 */
package flipboard.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import common.util.UrlCoder;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Reports issues to the issue tracker, whose address is the "issue_tracker_url" setting.
 */
public class JiraClient {
    /**
     * Gson writes this object as the request body, so the field names become the JSON keys, e.g.
     * fields.project.key and fields.summary.
     */
    public static class Issue {
        public final Fields fields = new Fields();

        /**
         * Reporter is left null here and only set by assigning fields.reporter afterwards.
         */
        public Issue(String projectKey, String summary, String description) {
            fields.project.key = projectKey;
            fields.summary = summary;
            fields.description = description;
        }

        public static class Fields {
            public final Project project = new Project();
            public String summary;
            public String description;
            public Reporter reporter;

            public static class Project {
                public String key;
            }

            public static class Reporter {
                public String name;

                public static Reporter of(String name) {
                    Reporter reporter = new Reporter();
                    reporter.name = name;
                    return reporter;
                }
            }
        }
    }

    public static class IssueResponse {
        public String key;
        public List<String> errorMessages;
    }

    public static class User {
        public String name;
        public String emailAddress;
    }

    public static class Service {
        /**
         * The default address is used only when the "issue_tracker_url" preference is absent, and
         * it is read once for each Service.
         */
        private final String base = AppManager.getInstance().getPreferences().getString("issue_tracker_url", "https://issues.portal.example");

        public Observable<List<User>> searchUsers(String email) {
            // The e-mail is URL-encoded into the username query parameter, so characters such as
            // "+" or "@" reach the server intact.
            Request request = new Request.Builder().url(base + "/rest/api/2/user/search?username=" + UrlCoder.encode(email)).build();
            return ApiClient.json(request, new TypeToken<List<User>>() {}.getType());
        }

        public Observable<IssueResponse> createIssue(Issue issue) {
            // The body is the Gson JSON of the whole Issue, sent with the application/json media
            // type.
            RequestBody body = RequestBody.create(MediaType.get("application/json"), ApiClient.GSON.toJson(issue));
            Request request = new Request.Builder().url(base + "/rest/api/2/issue").post(body).build();
            return ApiClient.json(request, IssueResponse.class);
        }
    }

    /**
     * A new Service per call, so the base URL is read from preferences again each time.
     */
    public static Service getService() {
        return new Service();
    }

    /** Reports the issue with the user found by the e-mail address as its reporter. */
    public static Observable<IssueResponse> report(String reporterEmail, Issue issue) {
        // Nothing is sent until subscription; subscribeOn makes the subscription, and with it the
        // user search, start on the io scheduler.
        return getService().searchUsers(reporterEmail)
                .map(new UserNameResolver())
                .flatMap(new CreateIssueFunction(issue))
                .doOnNext(new IssueResponseChecker())
                .subscribeOn(Schedulers.io());
    }
}
