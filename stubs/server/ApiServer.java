// Stand-in for the app's API server: answers lengthen requests for short links from the table it
// is given. Run: ApiServer PORT SHORT_URL=LONG_URL ...
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ApiServer extends StubServer {
    private final Map<String, String> longUrls;

    public ApiServer(int port, Map<String, String> longUrls) throws IOException {
        super(port);
        this.longUrls = longUrls;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String query = uri.getRawQuery();
        if (!uri.getPath().equals("/v1/url/lengthen") || query == null || !query.startsWith("url=")) {
            reply(exchange, 404, Map.of("success", false, "errormessage", "not found"));
            return;
        }
        String longUrl = longUrls.get(URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8));
        if (longUrl == null) {
            reply(exchange, 404, Map.of("success", false, "errormessage", "unknown short url"));
        } else {
            reply(exchange, 200, Map.of("success", true, "result", longUrl, "meta", Map.of("url", longUrl)));
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), table(args, 1));
        System.out.println("API stand-in at " + server.getUrl());
    }
}
