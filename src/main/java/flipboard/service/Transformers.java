package flipboard.service;

import flipboard.util.Logger;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Stream transformers shared by the app.
 */
public class Transformers {
    /** Runs the stream off the main thread and delivers on it. */
    public <T> ObservableTransformer<T, T> create(String name) {
        // Subscription work runs on the io pool, and items and errors are delivered on the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Logs the stream's error under the name and passes everything on. */
    public <T> ObservableTransformer<T, T> logging(String name) {
        // doOnError only logs the error. It still reaches the subscriber unchanged.
        return upstream -> upstream.doOnError(error -> Logger.main.warning("%s failed: %s", name, error));
    }
}
