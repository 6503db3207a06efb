/*
 * Wraps a material IconButton around a tinted Icon. The onClick, modifier and enabled arguments
 * pass through unchanged.
 */
package com.dormemex.components

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An icon button drawing imageVector in tint; onClick runs only while enabled.
 */
@Composable
fun GloIconButton(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    tint: Color,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
    ) {
        // With contentDescription null, this icon gives accessibility services no label of its
        // own.
        Icon(
            imageVector = imageVector,
            contentDescription = null,
            tint = tint,
        )
    }
}
