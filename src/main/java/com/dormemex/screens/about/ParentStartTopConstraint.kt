package com.dormemex.screens.about

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Reusable constrainAs block that pins the start and top edges to the parent.
 */
object ParentStartTopConstraint : (ConstrainScope) -> Unit {

    /**
     * Render me to the left of the parent, at its top.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }

}
