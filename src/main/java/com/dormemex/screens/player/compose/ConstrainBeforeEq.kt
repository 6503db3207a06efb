/*
 * Constraint block that places an element between the parent's start and the start of eq, with its
 * bottom pinned to the parent's bottom.
 */
package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBeforeEq(private val eq: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // This mirrors ConstrainAfterEq, so the two can flank eq on either side.
        constrainScope.start.linkTo(anchor = constrainScope.parent.start)
        constrainScope.end.linkTo(anchor = eq.start)
        constrainScope.bottom.linkTo(anchor = constrainScope.parent.bottom)
    }

}
