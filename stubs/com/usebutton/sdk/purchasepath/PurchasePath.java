// Stand-in for the Button commerce SDK: a purchase path opens its URL with a VIEW intent, tagged
// with the app id Button was configured with.
package com.usebutton.sdk.purchasepath;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PurchasePath {
    private final String url;
    private final String pubRef;
    private final String applicationId;

    public PurchasePath(String url, String pubRef, String applicationId) {
        this.url = url;
        this.pubRef = pubRef;
        this.applicationId = applicationId;
    }

    public interface Listener {
        void onStartResult(Throwable throwable);
    }

    public void start(Context context, Listener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("application_id", applicationId);
        if (pubRef != null) {
            intent.putExtra("pub_ref", pubRef);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            listener.onStartResult(e);
            return;
        }
        listener.onStartResult(null);
    }

    @Override
    public String toString() {
        return url;
    }
}
