// Stand-in for the issue tracker server: keeps its users and the issues created, and refuses an
// issue without a summary or with an unknown reporter. Run: TrackerServer PORT NAME=EMAIL ...
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers a user search by exact, case-insensitive email match against the name-to-email table it
 * is given, and stores each posted issue that has a summary and a known reporter, replying with a
 * key numbered by the count of stored issues.
 */
public class TrackerServer extends StubServer {
    private final Map<String, String> emailsByName;
    public final List<JsonObject> issues = new ArrayList<>();

    public TrackerServer(int port, Map<String, String> emailsByName) throws IOException {
        super(port);
        this.emailsByName = emailsByName;
    }

    @Override
    protected synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/rest/api/2/user/search")) {
            String query = exchange.getRequestURI().getRawQuery();
            String email = query == null ? "" : URLDecoder.decode(query.replaceFirst("^username=", ""), StandardCharsets.UTF_8);
            List<Map<String, String>> users = new ArrayList<>();
            emailsByName.forEach((name, address) -> {
                if (address.equalsIgnoreCase(email)) {
                    users.add(Map.of("name", name, "emailAddress", address));
                }
            });
            reply(exchange, 200, users);
        } else if (path.equals("/rest/api/2/issue") && exchange.getRequestMethod().equals("POST")) {
            JsonObject issue = GSON.fromJson(body(exchange), JsonObject.class);
            JsonObject fields = issue.getAsJsonObject("fields");
            JsonObject reporter = fields.getAsJsonObject("reporter");
            if (!fields.has("summary") || fields.get("summary").getAsString().isEmpty()) {
                reply(exchange, 400, Map.of("errorMessages", List.of("summary: You must specify a summary of the issue.")));
            } else if (reporter == null || !emailsByName.containsKey(reporter.get("name").getAsString())) {
                reply(exchange, 400, Map.of("errorMessages", List.of("reporter: The reporter specified is not a user.")));
            } else {
                issues.add(issue);
                reply(exchange, 201, Map.of("key", "APP-" + issues.size()));
            }
        } else {
            reply(exchange, 404, Map.of("errorMessages", List.of("not found")));
        }
    }

    public static void main(String[] args) throws IOException {
        TrackerServer server = new TrackerServer(Integer.parseInt(args[0]), table(args, 1));
        System.out.println("Issue tracker stand-in at " + server.getUrl());
    }
}
