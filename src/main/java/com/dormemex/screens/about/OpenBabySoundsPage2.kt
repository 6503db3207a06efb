package com.dormemex.screens.about

import androidx.compose.ui.platform.UriHandler

/**
 * Same address as OpenBabySoundsPage; attached to the Learn more button.
 */
class OpenBabySoundsPage2(
    private val uriHandler: UriHandler
) : () -> Unit{

    override fun invoke() {

        uriHandler.openUri("https://www.sleepstore.example/sounds/baby-sleep-sounds/")
    }

}
