package com.dormemex.screens.about

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Only forms a horizontal chain if personDesc links its start back to this item's end, as
 * BesidePersonImage does.
 */
class BelowMaskBesidePersonDesc(
    private val maskImg: ConstrainedLayoutReference,
    private val personDesc: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {

        // Start at the left of the parent.
        constrainAs.start.linkTo(constrainAs.parent.start)

        // Place me below the mask image
        constrainAs.top.linkTo(maskImg.bottom)

        // Fill the space until my right is touching the start of the person desc
        constrainAs.end.linkTo(personDesc.start)

        // Fill down to the parent bottom
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)

    }

}
