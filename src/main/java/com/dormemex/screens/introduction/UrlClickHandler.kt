/*
 * Click handler for a ClickableText: for a tapped character offset it takes the first annotation
 * tagged "URL" whose range covers that offset and opens its item as a URI, and for a tap outside
 * any such range it does nothing.
 */
package com.dormemex.screens.introduction

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

internal class UrlClickHandler(
        private val annotatedLinkString: AnnotatedString,
        private val uriHandler: UriHandler,
    ) : (Int) -> Unit {
        override operator fun invoke(offset: Int) {
            annotatedLinkString
                .getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()
                ?.let { annotation -> uriHandler.openUri(annotation.item) }
        }
    }
