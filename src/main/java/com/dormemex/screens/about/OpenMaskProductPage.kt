package com.dormemex.screens.about

import androidx.compose.ui.platform.UriHandler

/**
 * Click handler that keeps the UriHandler and opens the fixed product page; the mask row and the section's button use it.
 */
class OpenMaskProductPage(
    private val uriHandler: UriHandler
) : () -> Unit {

    override fun invoke() {

        uriHandler.openUri("https://www.sleepstore.example/products/sleep-mask/")
    }

}
