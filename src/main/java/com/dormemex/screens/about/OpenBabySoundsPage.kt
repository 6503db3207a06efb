package com.dormemex.screens.about

import androidx.compose.ui.platform.UriHandler

/**
 * Click handler for the person row and the Learn more button, opening the sounds page through uriHandler.
 */
class OpenBabySoundsPage(
    private val uriHandler: UriHandler
) : () -> Unit{

    override fun invoke() {

        uriHandler.openUri("https://www.sleepstore.example/sounds/baby-sleep-sounds/")
    }

}
