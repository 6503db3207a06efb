package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrains the start of an element to the parent and its top and bottom to the play element
 */
internal class ConstrainStartToPlay(private val play: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    /**
     * Linking both top and bottom to play centres the element vertically on play's row, at the
     * parent's start edge.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(play.top)
        constrainAs.bottom.linkTo(play.bottom)
    }
}
