/*
 * Stateless singleton constraint that pins an element to the parent's start, top and end.
 */
package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentEdges : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(anchor = constrainScope.parent.start)
        constrainScope.top.linkTo(anchor = constrainScope.parent.top)
        // No bottom link is set, so the element's height is not bounded by the parent.
        constrainScope.end.linkTo(anchor = constrainScope.parent.end)
    }
}
