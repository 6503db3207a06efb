package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places an element before the play element, aligned with its top and bottom
 */
internal class ConstrainTopEndToPlay(private val play: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    /**
     * The end is linked to play's start, so the element sits just before play. The top and bottom
     * links centre it vertically on play.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(play.top)
        constrainAs.end.linkTo(play.start)
        constrainAs.bottom.linkTo(play.bottom)
    }
}
