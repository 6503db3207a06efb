/*
 * Runs MainActivity through the compose test rule under Robolectric, with native graphics and a
 * fixed 411 by 891 dp screen, so the activity lays out and draws. Its one method then reads the
 * semantics tree and the window's view.
 */
package com.dormemex

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in its host, Robolectric, as a user would: MainActivity under OasisApp, past the
 * splash. Prints the texts on the screen and saves a picture of it to target/main-screen.png.
 * Not a test: the test run leaves it out; start it with `mvn test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppLauncher {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The splash shows for 3 s; Room answers on its own threads meanwhile.
        repeat(30) {
            // Thirty rounds of 200 ms move the compose clock 6 s, past the 3 s splash delay. The
            // real 100 ms sleep gives Room's threads time to answer before waitForIdle recomposes.
            compose.mainClock.advanceTimeBy(200)
            Thread.sleep(100)
            compose.waitForIdle()
        }
        val hasText = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        println("Texts on the screen:")
        compose.onAllNodes(hasText, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            .forEach { println("  $it") }
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; if the target folder does not exist, the
        // stream fails to open.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the screen: target/main-screen.png")
    }
}
