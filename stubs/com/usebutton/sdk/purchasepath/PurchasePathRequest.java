// Stand-in for the Button commerce SDK: a request for a purchase path.
package com.usebutton.sdk.purchasepath;

public final class PurchasePathRequest {
    private final String url;
    private String pubRef;

    public PurchasePathRequest(String url) {
        this.url = url;
    }

    public void setPubRef(String pubRef) {
        this.pubRef = pubRef;
    }

    public String getUrl() {
        return url;
    }

    public String getPubRef() {
        return pubRef;
    }
}
