/*
 * Holds one shared heading TextStyle, semi-bold at 28 sp, with every other property left at
 * TextStyle's defaults.
 */
package com.dormemex.themes

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles of the About screen, which copies HeadLg with its own size and weight.
 */
object GloTextStyles {
    val HeadLg = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 28.sp,
    )
}
