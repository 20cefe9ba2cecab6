// Stand-in for the Button commerce SDK: the answer to a purchase path fetch.
package com.usebutton.sdk.purchasepath;

public interface PurchasePathListener {
    void onComplete(PurchasePath purchasePath, Throwable throwable);
}
