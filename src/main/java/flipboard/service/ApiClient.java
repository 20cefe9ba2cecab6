package flipboard.service;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import common.util.UrlCoder;
import flipboard.model.flapresponse.ShortenURLResponse;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls the API server, whose address is the "api_base_url" setting.
 */
public class ApiClient {
    /** The app's one HTTP client. */
    public static final OkHttpClient HTTP = new OkHttpClient();
    static final Gson GSON = new Gson();

    public Observable<ShortenURLResponse> lengthenUrl(String shortUrl) {
        String base = AppManager.getInstance().getPreferences().getString("api_base_url", "https://api.portal.example");
        // The short URL is encoded so its own ? and & stay inside the query value.
        Request request = new Request.Builder().url(base + "/v1/url/lengthen?url=" + UrlCoder.encode(shortUrl)).build();
        return json(request, ShortenURLResponse.class);
    }

    /** Runs the request when subscribed and parses the JSON body, whatever the status code. */
    static <T> Observable<T> json(Request request, Type type) {
        return Observable.fromCallable(() -> {
            // try-with-resources closes the response, freeing the connection, even when parsing
            // throws.
            try (Response response = HTTP.newCall(request).execute()) {
                // Non-2xx bodies are parsed too; an empty body gives null and throws below.
                T result = GSON.fromJson(response.body().string(), type);
                if (result == null) {
                    throw new IOException("empty response " + response.code() + " from " + request.url());
                }
                return result;
            }
        });
    }
}
