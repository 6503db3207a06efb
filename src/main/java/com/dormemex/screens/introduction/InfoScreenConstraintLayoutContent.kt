/*
 * Builds the scrolling introduction screen inside a ConstraintLayoutScope that a caller supplies.
 * Which sections appear depends on the build's application id, tested by exact match and by
 * lowercase substring checks. Content resets the scope and pins three references to the parent's
 * top edge: a back arrow, a small logo and a scrolling guide column. Taps on the back arrow, on
 * the link text and on the bottom logo leave the screen through the nav controller or the URI
 * handler. After composing, it compares the scope's helper hash with the value read before reset
 * and calls onHelpersChanged only when the two differ. The suppression lets the file compile where
 * it reads helpersHashCode and calls reset, members of the scope that are not normally visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dormemex.screens.introduction

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController
import com.dormemex.BuildConfig
import com.dormemex.R
import com.dormemex.themes.OasisTheme
import java.util.Locale

/**
 * Holds no state of its own. All shared state is passed in by the caller: enabled guards the back
 * tap, interactionSource is reused by both clickable images, and scrollState drives the guide
 * column, so the caller decides whether these survive recomposition.
 */
class InfoScreenConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val interactionSource: MutableInteractionSource,
    private val scrollState: ScrollState,
    private val enabled: MutableState<Boolean>,
    private val navController: NavHostController
) {
    /**
     * Must be called from a composable context that owns the scope given to the constructor. The
     * caller is expected to measure with that same scope, and the helper-hash check at the end
     * tells it when that measurement is stale.
     */
    @Composable
    fun Content() {

        scope.apply {
            // The hash is read before reset so that it reflects the helpers from the previous
            // composition. The check at the end compares against it.
            val helpersHashCode = scope.helpersHashCode
            // Reset clears the refs and helpers left by the last pass. It must run before
            // createRefs, or references from earlier passes would pile up in the scope.
            reset()
            val (backLayout, logoLayout, guideLayout) = createRefs()

            // Back arrow pinned to the parent's top start corner. The padding makes the tap area
            // reach 35 dp in and 70 dp down.
            Image(
                painter = painterResource(
                    OasisTheme.images.arrowLeft
                ), contentDescription = null,
                modifier = Modifier
                    .constrainAs(backLayout) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .padding(start = 35.dp, top = 70.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = enabled.value,
                        onClick = {
                            enabled.value = false
                            navController.popBackStack()
                        }
                    )
            )
            // Logo pinned to the parent's top end corner. Its 70 dp top padding matches the back
            // arrow, so the two icons sit on one line.
            Image(
                painter = painterResource(
                    OasisTheme.images.logoSmall
                ), contentDescription = null,
                modifier = Modifier
                    .padding(top = 70.dp, end = 25.dp)
                    .constrainAs(logoLayout) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
            )

            // The 120 dp top padding starts the guide below the two 70 dp header icons.
            // verticalScroll makes the column as tall as its content and scrolls it with the
            // caller's scrollState.
            Column(
                modifier = Modifier
                    .constrainAs(guideLayout) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
                    .padding(start = 25.dp, top = 120.dp, end = 25.dp)
                    .verticalScroll(scrollState)
            ) {
                Text(
                    text = stringResource(R.string.intro_title), color = OasisTheme.colors.primaryText,
                    fontSize = OasisTheme.fontSizes.xLarge,
                    lineHeight = 21.sp,
                    style = OasisTheme.typography.medium
                )
                Text(
                    text = stringResource(R.string.intro_welcome), color = OasisTheme.colors.primaryText,
                    fontSize = OasisTheme.fontSizes.small,
                    lineHeight = 21.sp,
                    style = OasisTheme.typography.regular
                )
                // An exact, case-sensitive comparison of the id, unlike the lowercase substring
                // checks below. Only that one id gets the two check-marked rows.
                if (BuildConfig.APPLICATION_ID == "com.dormemex.petPro") {
                    Row(verticalAlignment = Alignment.Top) {
                        Image(
                            painter = painterResource(
                                OasisTheme.images.check
                            ), contentDescription = null,
                            modifier = Modifier.padding(top = 5.dp)
                        )
                        Text(
                            text = stringResource(R.string.intro_overlay),
                            modifier = Modifier.padding(start = 10.dp), color = OasisTheme.colors.primaryText,
                            fontSize = OasisTheme.fontSizes.small,
                            lineHeight = 21.sp,
                            style = OasisTheme.typography.heading
                        )
                    }
                    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    }

                    Row(verticalAlignment = Alignment.Top) {
                        Image(
                            painter = painterResource(
                                OasisTheme.images.check
                            ), contentDescription = null,
                            modifier = Modifier.padding(top = 5.dp)
                        )
                        Text(
                            text = stringResource(R.string.intro_eq_title),
                            modifier = Modifier.padding(start = 10.dp), color = OasisTheme.colors.primaryText,
                            fontSize = OasisTheme.fontSizes.small,
                            lineHeight = 21.sp,
                            style = OasisTheme.typography.heading
                        )
                    }
                }
                // Substring test on the lowercased id. An id containing this token gets the
                // feature list and the sound-management text, and it skips the lite block in the
                // else branch.
                if (BuildConfig.APPLICATION_ID.lowercase(Locale.ROOT).contains("s6000")) {
                    Text(
                        text = stringResource(R.string.intro_s_6000_features_list_header), color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.small,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.semibold
                    )
                    // The two trailing newlines add blank space before the next heading, and the
                    // leading newlines on the next two texts add more. The spacing here is built
                    // from text, not from padding.
                    Text(
                        text = stringResource(R.string.intro_s_6000_features_list_body) + "\n\n", color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.small,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.regular
                    )
                    Text(
                        text = "\n" + stringResource(R.string.sound_management_header), color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.xLarge,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.medium
                    )
                    Text(
                        text = "\n" + stringResource(R.string.sound_management_body), color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.small,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.regular
                    )
                } else {
                    // This runs only when the id has no "s6000". It also needs no "pro", and the
                    // check is lowercased, so "com.dormemex.petPro" ("petpro") never reaches
                    // this lite section.
                    if (!BuildConfig.APPLICATION_ID.lowercase(Locale.ROOT).contains("pro")) {
                        // Reached only by an id that contains neither the first substring nor
                        // "pro". For example, a lowercased id ending in "tinlite" reaches it, but
                        // the equalizer texts further down are then skipped.
                        Text(
                            text = stringResource(R.string.intro_lite), color = OasisTheme.colors.primaryText,
                            fontSize = OasisTheme.fontSizes.small,
                            lineHeight = 21.sp,
                            style = OasisTheme.typography.regular
                        )

                        Text(
                            text = stringResource(R.string.intro_lite_songs_desc),
                            modifier = Modifier.padding(top = 10.dp), color = OasisTheme.colors.primaryText,
                            fontSize = OasisTheme.fontSizes.small,
                            lineHeight = 21.sp,
                            style = OasisTheme.typography.regular
                        )
                        // The song list is one string resource split on the pipe character. For
                        // example, "A | B" becomes "A " and " B", and the trim turns these into
                        // two rows "A" and "B". An empty resource still yields one element, which
                        // gives one row holding only the marker.
                        val songs = stringResource(R.string.intro_lite_songs).split("|")
                        for (song in songs) {
                            // Each song is drawn as a row with a marker text and the trimmed name.
                            // The 10 dp top padding spaces the rows apart.
                            Row(
                                modifier = Modifier.padding(top = 10.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = stringResource(R.string.marker),
                                    modifier = Modifier.padding(start = 10.dp, end = 10.dp), color = OasisTheme.colors.primaryText,
                                    fontSize = OasisTheme.fontSizes.small,
                                    textAlign = TextAlign.Left,
                                    lineHeight = 21.sp,
                                    style = OasisTheme.typography.regular
                                )
                                Text(
                                    text = song.trim(), color = OasisTheme.colors.primaryText,
                                    fontSize = OasisTheme.fontSizes.small,
                                    textAlign = TextAlign.Left,
                                    lineHeight = 21.sp,
                                    style = OasisTheme.typography.regular
                                )
                            }
                        }

                        // Nested inside the lite block, so the two equalizer lines show only for
                        // an id that has none of "s6000", "pro" and "tinlite".
                        if (!BuildConfig.APPLICATION_ID.lowercase(Locale.ROOT).contains("tinlite")) {
                            Text(
                                text = stringResource(R.string.intro_lite_eq_title), color = OasisTheme.colors.primaryText,
                                fontSize = OasisTheme.fontSizes.small,
                                lineHeight = 21.sp,
                                style = OasisTheme.typography.regular
                            )
                            Text(
                                text = stringResource(R.string.intro_lite_eq_1),
                                modifier = Modifier.padding(top = 10.dp), color = OasisTheme.colors.primaryText,
                                fontSize = OasisTheme.fontSizes.small,
                                lineHeight = 21.sp,
                                style = OasisTheme.typography.regular
                            )
                            Text(
                                text = stringResource(R.string.intro_lite_eq_2),
                                modifier = Modifier.padding(top = 10.dp), color = OasisTheme.colors.primaryText,
                                fontSize = OasisTheme.fontSizes.small,
                                lineHeight = 21.sp,
                                style = OasisTheme.typography.regular
                            )
                        }
                    }
                }
                // The menu block shows when any of the three substrings is present. A lite id that
                // contains none of them gets neither the menu section nor the pro timer text, and
                // continues straight to the general timer text.
                if (BuildConfig.APPLICATION_ID.lowercase(Locale.ROOT).contains("pro") ||
                        BuildConfig.APPLICATION_ID.lowercase(Locale.ROOT).contains("tinlite") ||
                    BuildConfig.APPLICATION_ID.lowercase(Locale.ROOT).contains("s6000")
                ) {
                    Text(text = stringResource(R.string.intro_menu_title), color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.small,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.regular
                    )
                    // Each menu row pairs an icon with a caption. The caption's top padding is set
                    // per row (13, 7 and 10 dp) to line the text up with icons of different
                    // heights.
                    Row(verticalAlignment = Alignment.Top) {
                        Image(
                            painter = painterResource(
                                OasisTheme.images.list
                            ), contentDescription = null,
                            modifier = Modifier.padding(top = 10.dp)
                        )
                        Text(
                            text = stringResource(R.string.intro_menu_list),
                            modifier = Modifier.padding(start = 10.dp, top = 13.dp), color = OasisTheme.colors.primaryText,
                            fontSize = OasisTheme.fontSizes.small,
                            lineHeight = 21.sp,
                            style = OasisTheme.typography.regular
                        )
                    }
                    Row(verticalAlignment = Alignment.Top) {
                        Image(
                            painter = painterResource(
                                OasisTheme.images.equalizer
                            ), contentDescription = null,
                            modifier = Modifier.padding(top = 10.dp)
                        )
                        Text(
                            text = stringResource(R.string.intro_menu_equalizer),
                            modifier = Modifier.padding(start = 10.dp, top = 7.dp), color = OasisTheme.colors.primaryText,
                            fontSize = OasisTheme.fontSizes.small,
                            lineHeight = 21.sp,
                            style = OasisTheme.typography.regular
                        )
                    }
                    // As above, the paw row appears only for the exact "com.dormemex.petPro" id,
                    // not for every "pro" id.
                    if (BuildConfig.APPLICATION_ID == "com.dormemex.petPro") {
                        Row(verticalAlignment = Alignment.Top) {
                            Image(
                                painter = painterResource(
                                    OasisTheme.images.paw
                                ), contentDescription = null,
                                modifier = Modifier.padding(top = 10.dp)
                            )
                            Text(
                                text = stringResource(R.string.intro_menu_pet),
                                modifier = Modifier.padding(start = 10.dp, top = 10.dp), color = OasisTheme.colors.primaryText,
                                fontSize = OasisTheme.fontSizes.small,
                                lineHeight = 21.sp,
                                style = OasisTheme.typography.regular
                            )
                        }
                    }

                    Text(
                        text = stringResource(R.string.intro_eq_desc), color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.small,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.regular
                    )
                    // A static picture of the equalizer presets with no click handling. The first
                    // box uses primaryText as its fill and splashEnd as its text color, which
                    // reverses the second box's scheme and marks it as the chosen preset.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The boxes are a fixed 69 by 33 dp. Arrangement.Center centers the whole
                        // row, paddings included, across the full width.
                        Box(
                            modifier = Modifier
                                .padding(start = 15.dp)
                                .height(33.dp)
                                .width(69.dp)
                                .background(OasisTheme.colors.primaryText)
                        ) {
                            Text(text = stringResource(R.string.eq1_name),
                                modifier = Modifier.align(Alignment.Center), color = OasisTheme.colors.splashEnd,
                                fontSize = OasisTheme.fontSizes.large,
                                textAlign = TextAlign.Center,
                                style = OasisTheme.typography.body
                            )
                        }
                        Box(
                            modifier = Modifier
                                .padding(start = 25.dp)
                                .height(33.dp)
                                .width(69.dp)
                                .background(OasisTheme.colors.playerSliderInactive)
                        ) {
                            Text(text = stringResource(R.string.eq2_name),
                                modifier = Modifier.align(Alignment.Center), color = OasisTheme.colors.primaryText,
                                fontSize = OasisTheme.fontSizes.large,
                                textAlign = TextAlign.Center,
                                style = OasisTheme.typography.body
                            )
                        }
                        Image(
                            painter = painterResource(
                                OasisTheme.images.refresh
                            ), contentDescription = null,
                            modifier = Modifier.padding(start = 25.dp)
                        )
                    }
                    Text(
                        text = stringResource(R.string.intro_timer_pro), color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.small,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.regular
                    )
                }
                // Shown for every build, whatever the id, after any branch-specific sections.
                Text(
                    text = stringResource(R.string.intro_timer), color = OasisTheme.colors.primaryText,
                    fontSize = OasisTheme.fontSizes.small,
                    lineHeight = 21.sp,
                    style = OasisTheme.typography.regular
                )
                // fillMaxSize inside a vertically scrolling column takes the full width only,
                // since the height is unbounded. This column exists to center the slider image
                // horizontally.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(
                            OasisTheme.images.playerSlider
                        ), contentDescription = null
                    )
                }
                // Same substring test as the earlier branch, so builds with this token get the
                // update and tinnitus sections after the shared timer content.
                if (BuildConfig.APPLICATION_ID.lowercase(Locale.ROOT).contains("s6000")) {
                    Text(
                        text = "\n" + stringResource(R.string.software_update_header), color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.xLarge,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.medium
                    )
                    Text(
                        text = "\n" + stringResource(R.string.software_update_body) + "\n\n", color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.small,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.regular
                    )
                    Text(
                        text = stringResource(R.string.tinnitus_information_header) + "\n", color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.xLarge,
                        lineHeight = 21.sp,
                        style = OasisTheme.typography.medium
                    )
                    // Drawn as the last item of this branch, below the tinnitus header.
                    TinnitusInformationBody()

                }
                // Read once during composition. The link-text handler and the logo handler both
                // use it to open addresses.
                val handler = LocalUriHandler.current
                // Builds one annotated string in which only the tail, from the first match of the
                // address to the end, is bold and tagged. For example, with a 40-character text
                // and the match at index 25, both the style and the URL annotation cover indices
                // 25 to 40.
                val annotations = buildAnnotatedString {
                    val discountText = stringResource(R.string.intro_discount)

                    val url = "https://www.vendor.example"
                    val start = discountText.indexOf("www.vendor.example")
                    // End is the full text length, not the end of the match, so any characters
                    // after the address are also bold and clickable.
                    val end = discountText.length
                    append(discountText)
                    addStyle(
                        style = SpanStyle(
                            color = OasisTheme.colors.primaryText,
                            fontSize = OasisTheme.fontSizes.small,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily(Font(R.font.sf_pro_display_regular))
                        ), start = start, end = end
                    )

                    // The tag "URL" is the key that the click handler filters on, so both strings
                    // must stay the same.
                    addStringAnnotation(tag = "URL", annotation = url, start = start, end = end)
                }
                ClickableText(modifier = Modifier.fillMaxWidth(), text = annotations,
                    style = TextStyle(
                        color = OasisTheme.colors.primaryText,
                        fontSize = OasisTheme.fontSizes.small,
                        fontWeight = FontWeight.Light,
                        fontFamily = FontFamily(Font(R.font.sf_pro_display_regular)),
                        lineHeight = 21.sp
                    ),
                    onClick = { offset ->
                        annotations.getStringAnnotations(tag = "URL", start = offset, end = offset)
                            .firstOrNull()?.let { handler.openUri(it.item) }
                    }
                )
                // The bottom logo opens the same address as the link text. Unlike the back arrow,
                // it passes no enabled flag, so it stays tappable after the back tap has cleared
                // enabled.
                Image(
                    painter = painterResource(
                        OasisTheme.images.companyLogo
                    ), contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 50.dp, bottom = 30.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { handler.openUri("https://www.vendor.example") }
                        )
                )
            }

            // Runs after the whole body has composed into the scope. If the set of helpers
            // changed, the callback tells the caller to measure again; otherwise the cached layout
            // is kept.
            if (scope.helpersHashCode != helpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}
