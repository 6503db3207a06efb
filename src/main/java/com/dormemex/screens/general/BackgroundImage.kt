/*
 * Draws a blurred copy of the track's artwork as a backdrop, cropped to fill the modifier's bounds
 * and faded by the given alpha.
 */
package com.dormemex.screens.general

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.dormemex.models.Track
import com.dormemex.utils.ImageUtil

@Composable
fun BackgroundImage(modifier: Modifier, track: Track, alpha: Float, scale: Float = 1f) {
    // Converts the Compose bitmap to a platform Bitmap so ImageUtil.blur can take it; a track with
    // no bitmap leaves background null and nothing is drawn.
    val background: Bitmap? = track.bitmap?.let {
        ImageUtil.blur(LocalContext.current, it.asAndroidBitmap(), 25, scale)
    }
    background?.let {
        Image(
            modifier = modifier,
            bitmap = it.asImageBitmap(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            alpha = alpha,
        )
    }
}
