/*
 * Shows the splash content inside MainTheme. A coroutine tied to this composable waits three
 * seconds and then navigates to the main screen route.
 */
package com.dormemex.screens.splash.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions

import com.dormemex.themes.MainTheme

import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
  navController: NavHostController,
) {
  // The constant key runs this once per entry into composition. Leaving within three seconds
  // cancels it, and the inclusive pop stops Back returning to the splash.
  LaunchedEffect(
      key1 = true,
      block = {
        // Show the splash for three seconds, then replace it with the main screen.
        delay(3000L)
        val options =
          NavOptions
              .Builder()
              .setPopUpTo(
                  route = "splash_screen",
                  inclusive = true,
              )
              .build()
        navController.navigate("main_screen", options)
      },
  )
  // The content is composed straight away; the delayed navigation runs beside it and does not hold
  // back the first frame.
  MainTheme(content = SplashContent.logosAndTitle)
}
