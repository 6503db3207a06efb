/*
 * Declares composition locals for the Oasis theme's colors, typography, images and font sizes.
 * Each default throws, so reading one outside a provider fails at once with IllegalStateException.
 * Because they are static, changing a provided value recomposes everything beneath that provider.
 */
package com.dormemex.themes

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

public val LocalOasisColors: ProvidableCompositionLocal<OasisColors> = staticCompositionLocalOf<OasisColors> {
    error("No colors provided")
}

public val LocalOasisTypography: ProvidableCompositionLocal<OasisTypography> = staticCompositionLocalOf<OasisTypography> {
    error("No font provided")
}

public val LocalOasisImage: ProvidableCompositionLocal<OasisImages> = staticCompositionLocalOf<OasisImages> {
    error("No image provided")
}

public val LocalOasisFontSize: ProvidableCompositionLocal<OasisFontSize> = staticCompositionLocalOf<OasisFontSize> {
    error("No font size provided")
}
