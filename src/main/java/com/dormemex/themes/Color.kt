/*
 * Defines the light and dark OasisColors sets; both share the slider and primary700 colors, while
 * the light background matches its splashEnd.
 */
package com.dormemex.themes

import androidx.compose.ui.graphics.Color

public val baseLightPalette: OasisColors = OasisColors(
    primaryText = Color(0xFF3D669F),
    splashStart = Color.White,
    splashEnd = Color(0xFFE3F2FF),
    playerSliderInactive = Color(0xFF8FB2D3),
    background = Color(0xFFE3F2FF),
    primary700 = Color(0xFF8FB2D3)
)

public val baseDarkPalette: OasisColors = OasisColors(
    primaryText = Color(0xFFE3F2FF),
    splashStart = Color(0xFF3D669F),
    splashEnd = Color(0xFF11162A),
    playerSliderInactive = Color(0xFF8FB2D3),
    background = Color(0xFF3D669F),
    primary700 = Color(0xFF8FB2D3)
)
