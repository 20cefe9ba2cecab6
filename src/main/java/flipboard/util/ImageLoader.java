/*
 * with and load build a request that holds one URL, and observeBitmap wraps a blocking HTTP call
 * in an Observable. The fetching, decoding and scaling happen only on subscription, on whatever
 * thread subscribes. configure returns the same request unchanged.
 */
package flipboard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import flipboard.service.ApiClient;
import io.reactivex.Observable;
import okhttp3.Response;

/**
 * Loads images over HTTP.
 */
public class ImageLoader {
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public Request configure() {
            return this;
        }

        /** Fetches and decodes the image at that size; an unreachable URL or bad image is an error. */
        public Observable<Bitmap> observeBitmap(int width, int height) {
            return Observable.fromCallable(() -> {
                try (Response response = ApiClient.HTTP.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                    // The body is read before the status is checked, and try-with-resources closes
                    // the response on every path.
                    byte[] bytes = response.body().bytes();
                    Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                    // A failed status and bytes that will not decode both end in the same
                    // IOException, carrying the status code, which the Observable emits as its
                    // error.
                    if (bitmap == null) {
                        throw new IOException("no image at " + url + " (" + response.code() + ")");
                    }
                    // Scales to exactly the given width and height with filtering, without keeping
                    // the aspect ratio, so a 400×200 image asked for at 100×100 is squashed.
                    return Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            });
        }
    }
}
