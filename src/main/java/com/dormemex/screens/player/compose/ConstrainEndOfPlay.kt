/*
 * Constraint block that pins an element to the parent's end and aligns its top and bottom with
 * play's. The element then shares play's vertical band.
 */
package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainEndOfPlay(private val play: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(anchor = play.top)
        constrainScope.end.linkTo(anchor = constrainScope.parent.end)
        constrainScope.bottom.linkTo(anchor = play.bottom)
    }

}
