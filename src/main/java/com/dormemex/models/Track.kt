/*
 * Describes one track read with kotlinx.serialization; every constructor field except bundle must
 * be present in the JSON.
 */
package com.dormemex.models

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A track as listed in assets/tracks.json. bundle is null for a free track; bitmap is filled from
 * cover by TrackService and is not serialized.
 */
@Serializable
data class Track(
    val id: Int,
    val name: String,
    val detail: String,
    val description: String,
    val audio: String,
    val cover: String,
    val bundle: String? = null,
) {
    /**
     * Declared in the class body, so it is left out of equals, hashCode, copy and toString. Two
     * tracks with equal fields are equal whatever their bitmaps are.
     */
    @Transient
    var bitmap: ImageBitmap? = null
}
