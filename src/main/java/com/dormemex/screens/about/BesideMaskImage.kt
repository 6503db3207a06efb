package com.dormemex.screens.about

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places the item right of maskImg, stretching to the parent end; linking both top and bottom
 * centres it on maskImg.
 */
class BesideMaskImage(
    private val maskImg: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {

        // To the right of the mask image.

        constrainAs.start.linkTo(maskImg.end)

        constrainAs.top.linkTo(maskImg.top)

        // Fill the space available, until the parent end.
        constrainAs.end.linkTo(constrainAs.parent.end)

        // And bottoms align.
        constrainAs.bottom.linkTo(maskImg.bottom)

    }

}
