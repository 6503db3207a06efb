/*
 * Constraint block that pins a child to its parent's top-end corner, leaving start and bottom
 * unconstrained.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope

object TopEndConstraints : (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.top.linkTo(constrainScope.parent.top)
    constrainScope.end.linkTo(constrainScope.parent.end)
  }
}
