/*
 * Builds the splash screen's content as one composable lambda. It is a full-size Column painted
 * with a top-to-bottom gradient between two theme colours, holding the company logo, the app logo
 * and the app title, stacked and centred. Every colour, image id, text style and font size is read
 * from OasisTheme while the lambda composes, and the title comes from string resources, so the
 * lambda keeps no state of its own.
 */
package com.dormemex.screens.splash.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dormemex.R
import com.dormemex.themes.OasisTheme

/**
 * Because this is an object, the lambda below is built once, on first access, and kept for the
 * life of the process.
 */
internal object SplashContent {
  /**
   * A single shared lambda value, so every composition passes the same instance. It reads
   * OasisTheme values and runs as MainTheme's content from SplashScreen.
   */
  val logosAndTitle: @Composable () -> Unit = {
      Column(
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally,
          modifier = Modifier
              .fillMaxSize()
              .background(
                  brush = Brush.verticalGradient(
                      listOf(
                          OasisTheme.colors.splashStart,
                          OasisTheme.colors.splashEnd,
                      ),
                  ),
              ),
      ) {
        // Neither logo has a content description, so accessibility services skip them and the
        // title text below carries the readable name.
        Image(
            contentDescription = null,
            painter = painterResource(
                id = OasisTheme.images.companyLogo,
            ),
            contentScale = ContentScale.Crop,
            modifier = Modifier.padding(
                bottom = 48.dp,
            ),
        )
        // The bottom paddings, 48 dp and then 53 dp, are the only gaps between the three items.
        // Arrangement.Center centres the whole stack with its paddings, so changing either padding
        // shifts every item.
        Image(
            contentDescription = null,
            painter = painterResource(
                id = OasisTheme.images.appLogo,
            ),
            contentScale = ContentScale.Crop,
            modifier = Modifier.padding(
                bottom = 53.dp,
            ),
        )
        // The explicit fontSize replaces the size from the body style, while its other settings
        // still apply.
        Text(
            modifier = Modifier.padding(
                horizontal = 25.dp,
            ),
            text = stringResource(
                id = R.string.app_title,
            ),
            color = OasisTheme.colors.primaryText,
            style = OasisTheme.typography.body,
            textAlign = TextAlign.Center,
            fontSize = OasisTheme.fontSizes.xxxLarge,
        )
      }
  }
}
