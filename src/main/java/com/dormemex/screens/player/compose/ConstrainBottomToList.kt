/*
 * Constraint block that spans an element across the parent's full width and rests its bottom on
 * the top of list. This keeps the element directly above the list.
 */
package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBottomToList(private val list: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(anchor = constrainScope.parent.start)
        constrainScope.end.linkTo(anchor = constrainScope.parent.end)
        constrainScope.bottom.linkTo(anchor = list.top)
    }

}
