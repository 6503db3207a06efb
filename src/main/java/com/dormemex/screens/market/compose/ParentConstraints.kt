/*
 * Constraint block that links all four edges of a child to the matching edges of its parent in a
 * ConstraintLayout.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope

object ParentConstraints : (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.start.linkTo(constrainScope.parent.start)
    constrainScope.top.linkTo(constrainScope.parent.top)
    constrainScope.end.linkTo(constrainScope.parent.end)
    constrainScope.bottom.linkTo(constrainScope.parent.bottom)
  }
}
