/*
 * Receives the result of lengthening a short link: when the response has a long URL it hands that
 * URL to FlipboardUrlHandler together with the saved context, nav source and previous intent;
 * otherwise it only logs the response's error message. An error of the stream is logged too and
 * nothing is retried.
 */
package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import core.util.rx.ObserverAdapter;
import flipboard.model.flapresponse.ShortenURLResponse;
import flipboard.util.Logger;

/**
 * Routes the long URL of a lengthened short link; logs a failure.
 */
class ShortUrlObserver extends ObserverAdapter<ShortenURLResponse> {
    final Context context;
    final String navFrom;
    final Intent previousIntent;

    ShortUrlObserver(Context context, String navFrom, Intent previousIntent) {
        this.context = context;
        this.navFrom = navFrom;
        this.previousIntent = previousIntent;
    }

    @Override
    public void onNext(ShortenURLResponse response) {
        String longUrl = response.getLongUrl();
        // A null long URL sends nothing on to the URL handler; the response's error message is
        // logged instead.
        if (longUrl == null) {
            Logger.main.warning("could not lengthen url: %s", response.errormessage);
        } else {
            FlipboardUrlHandler.handleUri(context, Uri.parse(longUrl), navFrom, previousIntent);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.main.warning("could not lengthen url: %s", e);
    }
}
