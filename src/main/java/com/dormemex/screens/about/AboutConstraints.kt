/*
 * Places the About screen's parts with ConstraintLayout rules, each an extension on ConstrainScope
 * that takes the references it links to. The icons form a vertical chain: from the text's bottom
 * to the device icon, the mask icon, then the person icon. Each icon is linked horizontally
 * between the parent's start and its own text.
 */
package com.dormemex.screens.about

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * The About text: below the logo, across the parent width.
 */
fun ConstrainScope.constrainBelowLogo(logo: ConstrainedLayoutReference) {
    // Only top and start are linked, so the text is pinned to the parent's start edge rather than
    // centred.
    top.linkTo(logo.bottom)
    start.linkTo(parent.start)
}

/**
 * The device icon: below the About text, beside its own text, above the mask icon.
 */
fun ConstrainScope.constrainDeviceIcon(
    text: ConstrainedLayoutReference,
    deviceText: ConstrainedLayoutReference,
    maskIcon: ConstrainedLayoutReference
) {
    start.linkTo(parent.start)
    top.linkTo(text.bottom)
    // With both start and end linked, the icon is centred in the space between the parent's start
    // and its text.
    end.linkTo(deviceText.start)
    bottom.linkTo(maskIcon.top)
}

/**
 * The device text: right of the device icon to the parent end, centred on the icon.
 */
fun ConstrainScope.constrainDeviceText(deviceIcon: ConstrainedLayoutReference) {
    start.linkTo(deviceIcon.end)
    // Linking top and bottom to the icon's own edges centres the text vertically on the icon.
    top.linkTo(deviceIcon.top)
    end.linkTo(parent.end)
    bottom.linkTo(deviceIcon.bottom)
}

/**
 * The mask icon: below the device icon, beside its own text, above the person icon.
 */
fun ConstrainScope.constrainMaskIcon(
    deviceIcon: ConstrainedLayoutReference,
    maskText: ConstrainedLayoutReference,
    personIcon: ConstrainedLayoutReference
) {
    start.linkTo(parent.start)
    top.linkTo(deviceIcon.bottom)
    end.linkTo(maskText.start)
    bottom.linkTo(personIcon.top)
}
