package com.dormemex.screens.about

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Counterpart of ParentStartTopConstraint that pins the end and top edges to the parent.
 */
object ParentEndTopConstraint : (ConstrainScope) -> Unit {

    /**
     * Render me to the right of the parent, at its top.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
