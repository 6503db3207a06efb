/*
 * Constraint block that places a child just below the given price reference and spans it between
 * the parent's start and end edges.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PriceConstraints(private val price: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.start.linkTo(constrainScope.parent.start)
    // No bottom link is set, so the vertical position comes only from the price reference's
    // bottom.
    constrainScope.top.linkTo(price.bottom)
    constrainScope.end.linkTo(constrainScope.parent.end)
  }
}
