// Stand-in for the Button commerce SDK (an outside service): configure, then fetch purchase paths
// that open the requested URL.
package com.usebutton.sdk;

import android.content.Context;

import com.usebutton.sdk.purchasepath.PurchasePath;
import com.usebutton.sdk.purchasepath.PurchasePathListener;
import com.usebutton.sdk.purchasepath.PurchasePathRequest;

public final class Button {
    static String applicationId;

    public interface OnConfigureListener {
        void onComplete(Throwable throwable);
    }

    public static void configure(Context context, String applicationId, OnConfigureListener listener) {
        Button.applicationId = applicationId;
        listener.onComplete(null);
    }

    public static PurchasePathExtension purchasePath() {
        return new PurchasePathExtension();
    }

    public static final class PurchasePathExtension {
        /** Answers with a path for the request's URL; an error before configure. */
        public void fetch(PurchasePathRequest request, PurchasePathListener listener) {
            if (applicationId == null) {
                listener.onComplete(null, new IllegalStateException("Button is not configured"));
            } else {
                listener.onComplete(new PurchasePath(request.getUrl(), request.getPubRef(), applicationId), null);
            }
        }
    }
}
