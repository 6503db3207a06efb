/*
 * Opens the info and about screens from the main screen's icons and checks their texts, the
 * addresses their links start, and the way back. Links leave the app as ACTION_VIEW activity
 * starts, which Robolectric's shadow application queues. openedUri takes these starts one at a
 * time, and mainScreen empties the queue first, so only the test's own taps are counted.
 */
package com.dormemex.screens

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dormemex.FreshAppRule
import com.dormemex.MainActivity
import com.dormemex.R
import com.dormemex.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 9: the info (introduction) and about screens, reached from the main screen's icons. */
@RunWith(RobolectricTestRunner::class)
class InfoAboutTest {
    @get:Rule(order = 0) val fresh = FreshAppRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads the shadow of the current application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private fun str(id: Int) = compose.activity.getString(id)
    private fun shown(text: String, substring: Boolean = false) =
        runCatching { compose.onNodeWithText(text, substring = substring).fetchSemanticsNode() }.isSuccess
    private fun shownDesc(desc: String) =
        runCatching { compose.onNodeWithContentDescription(desc).fetchSemanticsNode() }.isSuccess

    /** The address of the next ACTION_VIEW the app started (the URI handler's way out), or null. */
    private fun openedUri(): String? {
        // nextStartedActivity removes the intent it returns, so each call sees the next start.
        val intent = app.nextStartedActivity ?: return null
        // Any start other than a view intent fails the test here.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent.dataString
    }

    /**
     * A tap on [word] inside a ClickableText. Under Robolectric's default (legacy) graphics the text
     * has no glyph widths, so compose's hit test can't find a character from a position: this hands
     * the ClickableText's own tap handler (the key of its pointerInput) the offset the tap would give.
     */
    @Suppress("UNCHECKED_CAST")
    private fun tapWord(node: SemanticsNodeInteraction, word: String) {
        val n = node.fetchSemanticsNode()
        // The node's text parts are joined, so offsets count across all of them.
        val text = n.config[SemanticsProperties.Text].joinToString("") { it.text }
        assertTrue("no '$word' in '$text'", text.contains(word))
        val input = n.layoutInfo.getModifierInfo().map { it.modifier }
            .single { it.javaClass.simpleName == "SuspendPointerInputElement" }
        val onClick = input.javaClass.getDeclaredField("key1").apply { isAccessible = true }.get(input) as (Int) -> Unit
        // Aims at the middle of the word: a 6-character word starting at index 40 gives offset 43.
        compose.runOnUiThread { onClick(text.indexOf(word) + word.length / 2) }
        compose.waitForIdle()
    }

    private fun byId(id: Int) = compose.onNode(SemanticsMatcher("node $id") { it.id == id })

    @Before
    fun mainScreen() {
        compose.await { shownDesc("info") && shownDesc("about") }
        // Drains the starts made during launch, so openedUri sees only the test's taps.
        while (app.nextStartedActivity != null) Unit
    }

    @Test
    fun infoScreenShowsTextsOpensLinksAndCloses() {
        compose.onNodeWithContentDescription("info").performClick()
        compose.await { shown(str(R.string.tinnitus_information_title)) }
        for (id in listOf(R.string.tinnitus_information_body_start, R.string.tinnitus_information_body_va_audiology,
                R.string.tinnitus_information_ata, R.string.tinnitus_information_bta)) {
            // Substring matching is used because each label is only part of the body's text.
            assertTrue("missing: ${str(id)}", shown(str(id), substring = true))
        }
        val body = compose.onNodeWithText(str(R.string.tinnitus_information_ata), substring = true)
        // Plain text opens nothing; each link label opens its own site.
        tapWord(body, str(R.string.tinnitus_information_body_start))
        assertNull(openedUri())
        val links = mapOf(
            R.string.tinnitus_information_body_va_audiology to R.string.va_audiology_website,
            R.string.tinnitus_information_ata to R.string.american_tinnitus_association_website,
            R.string.tinnitus_information_bta to R.string.british_tinnitus_association_website,
        )
        for ((label, site) in links) {
            tapWord(body, str(label))
            assertEquals(str(site), openedUri())
            // Each tap starts exactly one activity, so a second read finds the queue empty.
            assertNull(openedUri())
        }
        // The close icon (the screen's only clickable node) goes back to the main screen.
        compose.onNode(hasClickAction()).performClick()
        // Returning shows the info icon again and removes the information title.
        compose.await { shownDesc("info") && !shown(str(R.string.tinnitus_information_title)) }
    }

    @Test
    fun aboutScreenShowsTextsOpensLinksAndGoesBack() {
        compose.onNodeWithContentDescription("about").performClick()
        compose.await { shown("GLO to Sleep Mask") }
        for (text in listOf("About", str(R.string.about_mask_basic_desc), str(R.string.about_mask_basic_desc_secondary),
                str(R.string.about_mask_basic_desc_third), "Get Yours Now", "Adult Sleep Sounds",
                "Personalized Fun Sounds Library", "Learn more")) {
            assertTrue("missing: $text", shown(text, substring = true))
        }
        val mask = "https://www.sleepstore.example/products/sleep-mask/"
        val sounds = "https://www.sleepstore.example/sounds/baby-sleep-sounds/"
        // Each section's image and the button that goes with it lead to the same address, and each
        // tap starts one activity.
        compose.onNodeWithContentDescription("GLO to Sleep Mask Image").performClick()
        assertEquals(mask, openedUri())
        compose.onNodeWithText("Get Yours Now").performClick()
        assertEquals(mask, openedUri())
        compose.onNodeWithContentDescription("Person sleeping in bed").performClick()
        assertEquals(sounds, openedUri())
        compose.onNodeWithText("Learn more").performClick()
        assertEquals(sounds, openedUri())
        // No tap started a second activity.
        assertNull(openedUri())
        // The back arrow is the left one of the two icon buttons of the top bar (no text, no description).
        val icons = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter {
            it.config.getOrElseNullable(SemanticsProperties.Text) { null } == null &&
                it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null } == null
        }
        assertEquals(2, icons.size)
        byId(icons.minBy { it.boundsInRoot.left }.id).performClick()
        // The main screen's about icon returns and the about screen's text is gone.
        compose.await { shownDesc("about") && !shown("GLO to Sleep Mask") }
    }
}
