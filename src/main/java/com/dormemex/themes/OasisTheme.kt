package com.dormemex.themes

import androidx.compose.runtime.Composable

/**
 * Getters read .current, so they work only during composition and return the nearest provided
 * value.
 */
object OasisTheme {
    val colors : OasisColors
        @Composable get() = localOasisColors.current

    val typography : OasisTypography
        @Composable get() = localOasisTypography.current

    val images : OasisImages
        @Composable get() = localOasisImage.current

    val fontSizes: OasisFontSize
        @Composable get() = localOasisFontSize.current
}
