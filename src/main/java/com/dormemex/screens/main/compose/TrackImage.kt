/*
 * Shows the track's artwork unblurred, cropped to fill the modifier's bounds.
 */
package com.dormemex.screens.main.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dormemex.models.Track

@Composable
fun TrackImage(modifier: Modifier, track: Track): Unit =
    track.bitmap?.let {
        Image(
            modifier = modifier,
            bitmap = it,
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
    } ?: Unit
