/*
 * Constraint block that places an element directly after play and links its top and bottom to
 * play's edges.
 */
package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBesidePlay(private val play: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // No end link is set, so the element keeps its own width next to play.
        constrainScope.start.linkTo(anchor = play.end)
        constrainScope.top.linkTo(anchor = play.top)
        constrainScope.bottom.linkTo(anchor = play.bottom)
    }

}
