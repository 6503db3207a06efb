/*
 * Holds the named theme colors that Color.kt fills for light and dark modes.
 */
package com.dormemex.themes

import androidx.compose.ui.graphics.Color

public data class OasisColors(
    val primaryText: Color,
    val splashStart: Color,
    val splashEnd: Color,
    val playerSliderInactive: Color,
    val background: Color,
    val primary700: Color,
)
