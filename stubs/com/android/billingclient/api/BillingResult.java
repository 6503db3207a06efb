// Stand-in for the Play Billing library (com.android.billingclient.api), which can't be had here.
// It answers unpaid: a purchase flow ends USER_CANCELED and a restore finds no purchases, unless a
// test has recorded a purchase with BillingClient.recordPurchaseForTest.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    /**
     * Holds only a response code, while the library's BillingResult also carries a debug message.
     */
    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
