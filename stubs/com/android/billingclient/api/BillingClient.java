// Stand-in for the Play Billing library (com.android.billingclient.api), which can't be had here.
// It answers unpaid: a purchase flow ends USER_CANCELED and a restore finds no purchases, unless a
// test has recorded a purchase with BillingClient.recordPurchaseForTest.
// Product details come from the catalogue stubs/billing-catalogue.properties on the class path.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class BillingClient {
    private static final List<String> recorded = new ArrayList<>();
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Reports setup as OK at once, on the calling thread, and never calls
        // onBillingServiceDisconnected. The library connects to Play and answers later.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Answers before returning, always with OK, from the class-path catalogue, and skips ids that
     * have no title there. The library asks Play and calls back later.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        Properties catalogue = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("/billing-catalogue.properties")) {
            catalogue.load(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String id = product.productId;
            if (catalogue.getProperty(id + ".title") == null) continue;
            found.add(new ProductDetails(id, product.productType,
                    catalogue.getProperty(id + ".title"),
                    catalogue.getProperty(id + ".name"),
                    catalogue.getProperty(id + ".description"),
                    new ProductDetails.OneTimePurchaseOfferDetails(
                            catalogue.getProperty(id + ".formattedPrice"),
                            Long.parseLong(catalogue.getProperty(id + ".priceAmountMicros")),
                            catalogue.getProperty(id + ".priceCurrencyCode"))));
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    // The purchase sheet's answer reaches the listener later, on the main thread, as in the library.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (recorded.contains(productId)) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                        Collections.singletonList(new Purchase(productId)));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    static List<Purchase> recordedPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        for (String productId : recorded) purchases.add(new Purchase(productId));
        return purchases;
    }

    /** Only for tests: the product is bought, so a purchase flow or a restore finds it. */
    public static void recordPurchaseForTest(String productId) {
        recorded.add(productId);
    }

    /** Only for tests: forgets the recorded purchases (they outlive a test in the same JVM). */
    public static void clearPurchasesForTest() {
        recorded.clear();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }
}
