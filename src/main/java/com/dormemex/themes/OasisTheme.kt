/*
 * Exposes the current theme's colors, typography, images and font sizes to composables.
 */
package com.dormemex.themes

import androidx.compose.runtime.Composable

object OasisTheme {
    /**
     * Read anew on each access; nothing is cached here.
     */
    val colors : OasisColors
        @Composable get() = LocalOasisColors.current

    val typography : OasisTypography
        @Composable get() = LocalOasisTypography.current

    val images : OasisImages
        @Composable get() = LocalOasisImage.current

    val fontSizes: OasisFontSize
        @Composable get() = LocalOasisFontSize.current
}
