/*
 * Constraint block that places an element between the end of eq and the parent's end, with its
 * bottom pinned to the parent's bottom.
 */
package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainAfterEq(private val eq: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // No top link is set, so the bottom link alone fixes the element's vertical position.
        constrainScope.start.linkTo(anchor = eq.end)
        constrainScope.end.linkTo(anchor = constrainScope.parent.end)
        constrainScope.bottom.linkTo(anchor = constrainScope.parent.bottom)
    }

}
