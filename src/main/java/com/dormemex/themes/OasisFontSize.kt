/*
 * Holds the theme's eight font sizes, ordered from extra small to the largest size.
 */
package com.dormemex.themes

import androidx.compose.ui.unit.TextUnit

public data class OasisFontSize(
    val xSmall: TextUnit,
    val small: TextUnit,
    val medium: TextUnit,
    val large: TextUnit,
    val xLarge: TextUnit,
    val xxLarge: TextUnit,
    val xxxLarge: TextUnit,
    val xxxxLarge: TextUnit
)
