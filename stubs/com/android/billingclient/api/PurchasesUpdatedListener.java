// Stand-in for the Play Billing library (com.android.billingclient.api), which can't be had here.
// It answers unpaid: a purchase flow ends USER_CANCELED and a restore finds no purchases, unless a
// test has recorded a purchase with BillingClient.recordPurchaseForTest.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
