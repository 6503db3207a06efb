/*
 * Keeps the main screen's fixed text composables, here the message shown when the favourites list
 * is empty, styled from OasisTheme.
 */
package com.dormemex.screens.main.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dormemex.R
import com.dormemex.themes.OasisTheme

/**
 * As a Kotlin object, its vals are initialised once on first access and the same instances are
 * shared by every caller.
 */
object MainScreenTexts {
    /**
     * Kept in an object so that one lambda instance is created once and reused. The horizontal
     * padding is 20dp, and 28dp is applied above and below.
     */
    val favouritesEmptyText: @Composable () -> Unit = {
        Text(
            modifier = Modifier.padding(start = 20.dp, top = 28.dp, end = 20.dp, bottom = 28.dp),
            text = stringResource(R.string.favourites_empty),
            color = OasisTheme.colors.primaryText,
            style = OasisTheme.typography.thin,
            fontSize = OasisTheme.fontSizes.xxLarge
        )
    }
}
