package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constrains the start and top of an element to the parent
 */
internal object ConstrainStartTop :
    (ConstrainScope) -> Unit {
    /**
     * Has no captured state, so one shared instance works. Pins the element to the parent's
     * top-start corner.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
