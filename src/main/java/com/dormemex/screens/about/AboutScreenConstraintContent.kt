/*
 * Builds the content of an about screen inside a ConstraintLayout scope that the caller supplies:
 * a back arrow, a logo, a body text, and three rows that each pair an image with a description.
 * Every image and description in those rows opens a page through the URI handler. invoke first
 * saves the scope's helper hash and resets the scope. It then creates nine references and places
 * each child with constraints that point at neighbouring references. Last, it compares the hash
 * again to decide whether to call onHelpersChanged. The Suppress annotation lets the file read
 * helpersHashCode, which the scope does not expose as a public member.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dormemex.screens.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController

import com.dormemex.R
import com.dormemex.themes.OasisTheme

/**
 * Holds everything the content needs from its caller. The same interaction source is passed to
 * every clickable, so presses from any child are emitted into one source. The enabled state gates
 * only the back arrow.
 */
class AboutScreenConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val interactionSource: MutableInteractionSource,
    private val enabled: MutableState<Boolean>,
    private val navController: NavHostController,
    private val uriHandler: UriHandler,
) {
    /**
     * Must be called during composition, inside the ConstraintLayout whose scope was passed in,
     * because it emits composables and reads resources.
     */
    @Composable
    operator fun invoke() {
        with(scope) {
            // Captured before reset so that it can be compared with the hash after all children
            // have added their constraints.
            val helpersHashCode = helpersHashCode
            // Clears the references and helpers left from the previous composition so that
            // createRefs hands out a fresh set; without it, every recomposition would add more.
            reset()
            // The names bind by position, so reordering them changes which child each constraint
            // refers to.
            val (arrowRef, logoRef, textRef, deviceIcon, deviceText, maskIcon, maskText, personIcon, personText) = createRefs()
            // Padding comes after constrainAs, so the arrow is inset within its constrained box.
            // Because enabled.value is read here, the arrow recomposes when that state changes. A
            // null indication means a tap shows no visual feedback.
            Image(
                painter = painterResource(OasisTheme.images.arrowLeft),
                contentDescription = null,
                modifier = Modifier.constrainAs(arrowRef, ParentStartTopConstraint)
                    .padding(
                        start = 35.dp,
                        top = 70.dp
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = enabled.value,
                        onClick = DismissAndPop(navController, enabled)
                    )
            )
            // Padding comes before constrainAs here, the reverse of the arrow's order.
            Image(
                painter = painterResource(OasisTheme.images.logoSmall),
                contentDescription = null,
                modifier = Modifier.padding(
                    top = 70.dp,
                    end = 25.dp
                ).constrainAs(logoRef, ParentEndTopConstraint)
            )
            // The body text is positioned from logoRef, so it depends on the logo being placed.
            Text(
                text = stringResource(R.string.about_text),
                modifier = Modifier
                    .padding(
                        start = 25.dp,
                        top = 45.dp,
                        end = 31.dp
                    )
                    .constrainAs(textRef) { constrainBelowLogo(logoRef) },
                color = OasisTheme.colors.primaryText,
                fontSize = OasisTheme.fontSizes.xLarge,
                style = OasisTheme.typography.medium,
                lineHeight = 36.sp,
            )
            // Padding comes before fillMaxWidth(0.3f), so the fraction applies to the width left
            // after padding. For example, with 360dp available, (360 − 25) × 0.3 = 100.5dp for the
            // image, or 125.5dp including padding.
            Image(
                painter = painterResource(OasisTheme.images.sleepDevice),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 25.dp)
                    .fillMaxWidth(0.3f)
                    .constrainAs(deviceIcon) {
                        // Refers to three other references, which is why all nine refs must come
                        // from the same createRefs call.
                        constrainDeviceIcon(textRef, deviceText, maskIcon)
                    }
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = OpenDevicePage(uriHandler)
                    )
            )
            // Here fillMaxWidth(0.7f) comes before the padding. With 360dp available, the text box
            // takes 252dp, of which 202dp is left for the text after its 25dp side paddings.
            Text(
                text = stringResource(R.string.device_desc),
                modifier = Modifier.constrainAs(deviceText) { constrainDeviceText(deviceIcon) }
                    .fillMaxWidth(0.7f).padding(start = 25.dp, end = 25.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = OpenDevicePage(uriHandler)
                    ),
                color = OasisTheme.colors.primaryText,
                style = OasisTheme.typography.thin,
                fontSize = OasisTheme.fontSizes.xxLarge,
                textAlign = TextAlign.Start,
            )

            Image(
                painter = painterResource(OasisTheme.images.sleepMask),
                contentDescription = null,
                modifier = Modifier.padding(start = 25.dp)
                    .constrainAs(maskIcon) {
                        // The mask icon is tied to the device icon above it and to the mask text
                        // and person icon.
                        constrainMaskIcon(deviceIcon, maskText, personIcon)
                    }
                    .fillMaxWidth(0.3f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = OpenMaskProductPage(uriHandler)
                    )
            )
            // Constraints come from a BesideMaskImage object rather than a lambda, but it still
            // depends only on maskIcon.
            Text(
                text = stringResource(R.string.sleep_desc),
                modifier = Modifier.constrainAs(maskText, BesideMaskImage(maskIcon))
                    .fillMaxWidth(0.7f).padding(start = 25.dp, end = 25.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = OpenMaskProductPage(uriHandler)
                    ),
                color = OasisTheme.colors.primaryText,
                style = OasisTheme.typography.thin,
                fontSize = OasisTheme.fontSizes.xxLarge,
                textAlign = TextAlign.Start,
            )

            // The 40dp bottom padding on the last row keeps it clear of the bottom edge.
            Image(
                painter = painterResource(OasisTheme.images.sleepPerson),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 25.dp, bottom = 40.dp)
                    .fillMaxWidth(0.3f)
                    .constrainAs(personIcon, BelowMaskBesidePersonDesc(maskIcon, personText))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = OpenBabySoundsPage(uriHandler)
                    )
            )

            // The text uses the same bottom padding as the person icon, so the two parts of the
            // row line up.
            Text(
                text = stringResource(R.string.person_desc),
                modifier = Modifier.constrainAs(personText, BesidePersonImage(personIcon))
                    .fillMaxWidth(0.7f).padding(start = 25.dp, end = 25.dp, bottom = 40.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = OpenBabySoundsPage(uriHandler)
                    ),
                color = OasisTheme.colors.primaryText,
                style = OasisTheme.typography.thin,
                fontSize = OasisTheme.fontSizes.xxLarge,
                textAlign = TextAlign.Start,
            )

            // Let the layout re-measure when helper constraints changed during this pass
            if (helpersHashCode != this.helpersHashCode) {
                // Called only when the hash differs from the value saved before reset, so an
                // unchanged set of helpers triggers nothing.
                onHelpersChanged()
            }
        }

    }
}
