/*
 * Gathers the purchase screen's fixed button labels as composable lambdas, each styled with
 * OasisTheme's body typography and centred text. okText is the content of the dialog's OK button
 * in purchaseDialogConfirm.
 */
package com.dormemex.screens.market.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dormemex.R
import com.dormemex.themes.OasisTheme

/**
 * As an object, its lambdas are created once on first access, and every caller receives the same
 * instances.
 */
object PurchaseScreenTexts {
    /**
     * The text is drawn in the theme's background colour, so it is only legible on a surface of
     * another colour. The 70dp horizontal padding sets the minimum width around the label.
     */
    val proceedText: @Composable () -> Unit = {
        Text(
            modifier = Modifier.padding(
                start = 70.dp,
                top = 15.dp,
                end = 70.dp,
                bottom = 22.dp
            ),
            text = stringResource(R.string.proceed),
            color = OasisTheme.colors.background,
            style = OasisTheme.typography.body,
            fontSize = OasisTheme.fontSizes.xxxLarge,
            textAlign = TextAlign.Center
        )
    }

    /**
     * The RowScope receiver lets this be passed directly as Row-scoped content, such as a Button
     * body. It has no padding of its own.
     */
    val okText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ok),
            color = OasisTheme.colors.background,
            style = OasisTheme.typography.body,
            fontSize = OasisTheme.fontSizes.large,
            textAlign = TextAlign.Center
        )
    }
}
