package com.dormemex.screens.about

import androidx.compose.ui.platform.UriHandler

/**
 * Opens the same address as OpenMaskProductPage; the section's button uses it.
 */
class OpenMaskProductPage2(
    private val uriHandler: UriHandler
) : () -> Unit{

    override fun invoke() {

        uriHandler.openUri("https://www.sleepstore.example/products/sleep-mask/")
    }


}
