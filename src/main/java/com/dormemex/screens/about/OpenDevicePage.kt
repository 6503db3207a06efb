/*
 * Implements the click callback as a class so it can be passed wherever a () -> Unit is expected.
 */
package com.dormemex.screens.about

import androidx.compose.ui.platform.UriHandler

/**
 * Click handler for the device row and its text, opening the vendor's site through uriHandler.
 */
class OpenDevicePage(
    private val uriHandler: UriHandler
) : () -> Unit {

    override fun invoke() {

        uriHandler.openUri("https://www.vendor.example")
    }

}
