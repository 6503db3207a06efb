/*
 * Drives the equalizer screen of MainActivity end to end. It plays a track by tapping its cover,
 * opens the player and then the equalizer, moves band sliders and switches presets. After each
 * step it checks the sliders shown, the gains of the filters on the global EffectBus, and the rows
 * stored through the view model's own repositories. Controls are found by position and
 * clickability rather than labels, so the helpers depend on the tall screen set on the class and
 * on the layout's order.
 */
package com.dormemex.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import com.crickettechnology.audio.EffectBus
import com.dormemex.FreshAppRule
import com.dormemex.MainActivity
import com.dormemex.R
import com.dormemex.await
import com.dormemex.data.features.equalizer.EqualizerRepository
import com.dormemex.data.features.track.TrackRepository
import com.dormemex.models.Equalizer
import com.dormemex.models.EqualizerFreq
import com.dormemex.screens.equalizer.views.EqualizerViewModel
import com.dormemex.services.EqualizerService
import com.dormemex.services.PlayerService
import com.dormemex.services.TrackService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 5: the equalizer screen, reached from the player's equalizer button, with the engine's
 * biquad filters and the stored settings behind it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp") // the whole track list (under the player bar) and all twelve sliders on screen
class EqualizerTest {
    @get:Rule(order = 0) val fresh = FreshAppRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val eq1 get() = compose.activity.getString(R.string.eq1_name)
    private val eq2 get() = compose.activity.getString(R.string.eq2_name)

    // The app's own repositories, as the activity's EqualizerViewModel holds them.
    private fun <T> repository(name: String): T {
        // The provider returns the activity's existing view model, so these are the app's own
        // repository instances, not new ones.
        val viewModel = ViewModelProvider(compose.activity)[EqualizerViewModel::class.java]
        @Suppress("UNCHECKED_CAST")
        return EqualizerViewModel::class.java.getDeclaredField(name).apply { isAccessible = true }.get(viewModel) as T
    }
    private fun stored(trackId: Int, eqNum: Int): Equalizer =
        runBlocking { repository<EqualizerRepository>("equalizerRepository").getEqSettings(trackId, eqNum) }
    private fun storedActive(trackId: Int): Int =
        runBlocking { repository<TrackRepository>("trackRepository").getAll().single { it.id == trackId }.activeEqNum }

    /** The gain (param 3) of the engine's filter whose centre frequency (param 1) is [freq]. */
    private fun gain(band: EqualizerFreq) =
        EffectBus.getGlobalEffectBus().effects.single { it.getParam(1) == band.freq }.getParam(3)
    /**
     * Throws rather than returning false if a band has no filter or more than one, because gain
     * uses single.
     */
    private fun flatEngine() = EqualizerFreq.values().all { gain(it) == 0f }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Matches a node by its semantics id, so a node found by its bounds can be acted on.
     */
    private fun byId(node: SemanticsNode) = compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id })
    private fun clickables() = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
    private fun hasText(node: SemanticsNode) = SemanticsProperties.Text in node.config
    private fun sliders() = compose.onAllNodes(SemanticsMatcher("band slider") {
        // The -12 to 12 range is what singles out the band sliders. Sorted top to bottom, a
        // slider's index equals its band's ordinal, so EqualizerFreq's order must match the
        // screen's order.
        it.config.getOrElseNullable(SemanticsProperties.ProgressBarRangeInfo) { null }?.range == -12f..12f
    }).fetchSemanticsNodes().sortedBy { it.boundsInRoot.top }
    private fun slider(band: EqualizerFreq) = sliders()[band.ordinal]

    /** Plays a track of the main screen's list by tapping its cover, the clickable left of its name. */
    private fun play(name: String) {
        val label = compose.onAllNodesWithText(name).fetchSemanticsNodes()
            .single { SemanticsActions.OnClick !in it.config }.boundsInRoot
        byId(clickables().single {
            it.boundsInRoot.right <= label.left && it.boundsInRoot.top < label.bottom && it.boundsInRoot.bottom > label.top
        }).performClick()
        compose.await { TrackService.currentTrack.name == name && PlayerService.currentSound?.isPlaying() == true }
    }

    /** Main screen -> player (tap on the player bar) -> equalizer (the button right of the list button). */
    private fun openEqualizer() {
        compose.onAllNodesWithText(TrackService.currentTrack.name).filterToOne(hasClickAction()).performClick()
        // The player screen counts as open once some clickable sits lower than 700 px.
        compose.await { clickables().any { it.boundsInRoot.top > 700 } }
        // Icons are clickables under 300 px wide; the bottom row is the icons that share the
        // greatest top.
        val bottomRow = clickables().filter { it.size.width < 300 }.let { icons ->
            icons.filter { it.boundsInRoot.top == icons.maxOf { icon -> icon.boundsInRoot.top } }
        }
        assertEquals(2, bottomRow.size)
        byId(bottomRow.maxBy { it.boundsInRoot.left }).performClick()
        compose.await { shown(eq1) && sliders().size == 12 }
    }

    /** A slider set as a user's drag ends: the value, then onValueChangeFinished. */
    private fun setBand(band: EqualizerFreq, value: Float) {
        byId(slider(band)).performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        // waitForIdle lets the store and the engine update recompose before the assertions run.
        compose.waitForIdle()
    }

    private fun choose(preset: String, eqNum: Int) {
        compose.onNodeWithText(preset).performClick()
        // Waits for both the service's active preset and the track's stored choice: eqNum 0 for EQ
        // 1 and 1 for EQ 2.
        compose.await { EqualizerService.eqActive == eqNum && storedActive(1) == eqNum }
    }

    @Test
    fun bandsAndPresetsReachTheEngineAreStoredAndComeBackWithTheTrack() {
        compose.await { TrackService.availableTracks.isNotEmpty() && shown("Rain") }
        TrackService.eqAvailable = true // unlocked, as a purchase or Pro does
        play("Rain") // track id 1
        openEqualizer()
        assertTrue(shown(eq2))
        // Each band's value, less its first two characters, must appear as a label; the full value
        // names the failing band.
        for (band in EqualizerFreq.values()) assertTrue(band.value, shown(band.value.drop(2)))
        assertTrue(flatEngine())
        // A fresh track starts on preset index 0, with no gain on any filter.
        assertEquals(0, EqualizerService.eqActive)

        // A band of EQ 1 reaches its filter and is stored for the track.
        setBand(EqualizerFreq.EQ60, -12f)
        assertEquals(-12f, gain(EqualizerFreq.EQ60))
        // Storage is awaited rather than asserted, because the write may finish after the engine
        // update.
        compose.await { stored(1, 0).eq60 == -12f }

        // EQ 2 brings its own (flat) bands to the engine; the choice is stored with the track.
        choose(eq2, 1)
        assertTrue(flatEngine())
        // The eq60 slider now shows EQ 2's value, not EQ 1's -12.
        assertEquals(0f, slider(EqualizerFreq.EQ60).config[SemanticsProperties.ProgressBarRangeInfo].current)
        setBand(EqualizerFreq.EQ1k, 12f)
        assertEquals(12f, gain(EqualizerFreq.EQ1k))
        compose.await { stored(1, 1).eq1k == 12f }
        // EQ 1's stored row keeps only eq60 at -12; every other field is at Equalizer's default.
        assertEquals(Equalizer(eq60 = -12f), stored(1, 0))

        // Back on EQ 1 its bands return; reset flattens it in the engine and in storage, EQ 2 kept.
        choose(eq1, 0)
        assertEquals(-12f, gain(EqualizerFreq.EQ60))
        assertEquals(0f, gain(EqualizerFreq.EQ1k))
        assertEquals(-12f, slider(EqualizerFreq.EQ60).config[SemanticsProperties.ProgressBarRangeInfo].current)
        val preset = compose.onNodeWithText(eq1).fetchSemanticsNode().boundsInRoot
        // The reset control is the textless clickable left of the EQ 1 label that overlaps it
        // vertically.
        byId(clickables().single { !hasText(it) && it.boundsInRoot.right <= preset.left &&
            it.boundsInRoot.top < preset.bottom && it.boundsInRoot.bottom > preset.top }).performClick()
        compose.await { stored(1, 0) == Equalizer() }
        assertTrue(flatEngine())
        // Resetting EQ 1 leaves EQ 2's stored eq1k at 12.
        assertEquals(Equalizer(eq1k = 12f), stored(1, 1))

        // With EQ 2 chosen, another track and then this one again: its preset comes back.
        choose(eq2, 1)
        byId(clickables().filter { !hasText(it) }.minBy { it.boundsInRoot.top }).performClick() // back arrow
        // Leaves the equalizer; a system back then returns from the player to the main screen.
        compose.await { !shown(eq1) }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.await { shown("Ocean Waves") }
        play("Ocean Waves")
        // Ocean Waves has nothing stored after the reset, so playing it selects preset 0 and
        // flattens the engine.
        assertEquals(0, EqualizerService.eqActive)
        assertTrue(flatEngine())
        play("Rain")
        // Rain's stored choice of EQ 2 is reloaded with eq1k at 12, both in the engine and in the
        // service's current settings.
        assertEquals(1, EqualizerService.eqActive)
        assertEquals(12f, gain(EqualizerFreq.EQ1k))
        assertEquals(12f, EqualizerService.getCurrentEqSettings().eq1k)
    }
}
