/*
 * Wraps the Play Billing client for one-time in-app products: init builds the client and must run
 * before any other call, queryProducts loads product details and publishes them as TrackBundle
 * lists in TrackService, purchase launches the buy flow for a loaded product, and restorePurchases
 * queries owned products. Every purchase and restore result is reported to
 * BillingStateService.viewModel, so that view model must be assigned before results arrive. The
 * shared products list links querying to buying: a bundle can only be bought after queryProducts
 * has loaded its details.
 */
package com.dormemex.services

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryPurchasesAsync
import com.dormemex.models.Track
import com.dormemex.models.TrackBundle

object BillingService {
    /**
     * Grows with every successful query and is never cleared, so repeated queryProducts calls
     * leave several entries for the same product id.
     */
    private var products: MutableList<ProductDetails> = mutableListOf()
    private lateinit var billingClient: BillingClient
    /**
     * Set true when a purchase or restore starts; only the purchase listener resets it to false.
     */
    var purchaseProcess = false

    fun init(context: Context): BillingService {
        // Reports only the first SKU of the first purchase; a null purchase list is reported as an
        // empty SKU together with the response code.
        val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            purchaseProcess = false
            val sku = if (purchases != null) purchases[0].skus[0] else ""
            BillingStateService.viewModel.performPurchaseResult(billingResult.responseCode, sku)
        }

        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        BillingStateService.init()

        return this
    }

    /**
     * Suspends on the billing-ktx queryPurchasesAsync extension and reports the owned SKUs and the
     * response code after first signalling that a restore has started.
     */
    suspend fun restorePurchases() {

        purchaseProcess = true

        BillingStateService.viewModel.performRestore()
        val result = billingClient.queryPurchasesAsync("inapp")
        val purchases = result.purchasesList
        val skus = mutableListOf<String>()
        // Flattens the SKUs of all owned purchases; distinct() then removes repeats, so purchases
        // listing [a] and [a, b] report [a, b].
        purchases.forEach {
            skus.addAll(it.skus)
        }

        BillingStateService.viewModel.performRestoreResult(result.billingResult.responseCode, skus.distinct())
    }

    fun purchase(activity: Activity, trackBundle: TrackBundle) {
        purchaseProcess = true

        // findLast picks the most recently loaded details when the same product id has been loaded
        // more than once.
        val productDetails = products.findLast { it.productId == trackBundle.productId }

        var queryProductDetailsParamsProductDetailsParams: List<BillingFlowParams.ProductDetailsParams>? = null

        if (productDetails != null) {
            queryProductDetailsParamsProductDetailsParams = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
        }

        val billingFlowParams = queryProductDetailsParamsProductDetailsParams?.let {
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(it)
                .build()
        }

        // When the product was never loaded, no flow is launched and purchaseProcess stays true.
        if (billingFlowParams != null) {
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }

    /**
     * Requests details for the fixed product ids and, on an OK response only, rebuilds
     * TrackService's bundles from every product loaded so far.
     */
    fun queryProducts() {
        val skuDetailsResponseListener = ProductDetailsResponseListener { billingResult, productDetailsList ->


            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                val trackBundles = mutableListOf<TrackBundle>()
                products.addAll(productDetailsList)

                // Walks the whole accumulated list, including products from earlier queries, not
                // only productDetailsList.
                products.forEach { productDetail ->

                    if (productDetail.oneTimePurchaseOfferDetails == null) return@forEach

                    // Only products with a one-time offer get here; the early return skips the
                    // rest, so price fields are never read from a missing offer.
                    val trackBundle = TrackBundle(
                        productDetail.productId,
                        productDetail.productType,
                        productDetail.title,
                        productDetail.name,
                        productDetail.description,
                        productDetail.oneTimePurchaseOfferDetails!!.formattedPrice,
                        productDetail.oneTimePurchaseOfferDetails!!.priceAmountMicros,
                        productDetail.oneTimePurchaseOfferDetails!!.priceCurrencyCode
                    )

                    // Any product id containing "equalizer" becomes TrackService.eqBundle and is
                    // left out of the bundle list.
                    if (trackBundle.productId.contains("equalizer")) {
                        TrackService.eqBundle = trackBundle
                    }
                    else {
                        val array = mutableListOf<Track>()

                        // Attaches every track whose bundle field equals this product id, so a
                        // bundle with no matching tracks gets an empty list.
                        TrackService.allTracks.forEach { track ->
                            if (track.bundle == trackBundle.productId) {
                                array.add(track)
                            }
                        }

                        trackBundle.tracks = array
                        trackBundles.add(trackBundle)
                    }
                }

                // The list is replaced on the main thread; distinct() drops bundles that are equal
                // under TrackBundle's equals, which repeated queries can produce.
                Handler(Looper.getMainLooper()).post {
                    TrackService.trackBundles = ArrayList(trackBundles.distinct())
                }
            }
        }


        val sounds = listOf(
            "equalizer",
            "baby_sounds_lite_bundle_0",
            "baby_sounds_lite_bundle_1",
            "baby_sounds_lite_bundle_2"
        )

        queryProductsForType(
            sounds,
            skuDetailsResponseListener
        )


    }

    private object InAppProductsMapper {
        fun toProduct(productId: String): QueryProductDetailsParams.Product {
            return QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
    }

    /**
     * Every call opens its own connection and sends the query only once setup finishes.
     */
    private fun queryProductsForType(
        productIds: List<String>,
        listener: ProductDetailsResponseListener,
    ) {
        val productsList = productIds.map(InAppProductsMapper::toProduct)
        onConnected {
            billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productsList).build(),
                listener,
            )
        }
    }

    private fun onConnected(block: () -> Unit) {
        billingClient.startConnection(
            object : BillingClientStateListener {
                // The block runs whatever the setup response code is, including failures.
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    block()
                }

                // A dropped connection is ignored; nothing reconnects until another query calls
                // startConnection.
                override fun onBillingServiceDisconnected() {}
            }
        )
    }
}
