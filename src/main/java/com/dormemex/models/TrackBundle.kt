/*
 * Describes a purchasable product's listing details as a kotlinx-serializable record, plus a track
 * list that is kept out of serialization.
 */
package com.dormemex.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TrackBundle(
    val productId: String,
    val type: String,
    val title: String,
    val name: String,
    val description: String,
    val price: String,
    val price_amount_micros:Long,
    val price_currency_code:String,
    // Not serialized; BillingService fills it from TrackService.allTracks
    @Transient
    var tracks: MutableList<Track> = ArrayList()
) {
    companion object {

    }

}
