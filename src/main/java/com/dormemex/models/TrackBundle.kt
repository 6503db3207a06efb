package com.dormemex.models

import kotlinx.serialization.Serializable

/**
 * Property names double as serialized keys, so renaming one, such as price_amount_micros, changes
 * the encoded format.
 */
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
    // JVM-transient only; kotlinx.serialization still encodes this property
    @Transient
    var tracks: MutableList<Track> = ArrayList()
) {
    companion object {

    }

}
