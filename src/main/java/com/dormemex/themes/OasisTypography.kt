/*
 * Holds six text styles, one per role, as a single value that the theme provides together.
 */
package com.dormemex.themes

import androidx.compose.ui.text.TextStyle

data class OasisTypography(
    val heading: TextStyle,
    val body: TextStyle,
    val thin: TextStyle,
    val semibold: TextStyle,
    val medium: TextStyle,
    val regular: TextStyle
)
