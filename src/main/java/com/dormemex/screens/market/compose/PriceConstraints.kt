package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places the element just below the given reference, centred horizontally in the parent.
 */
class PriceConstraints(private val price: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
  override fun invoke(splitter: ConstrainScope) {
    splitter.start.linkTo(splitter.parent.start)
    splitter.top.linkTo(price.bottom)
    splitter.end.linkTo(splitter.parent.end)
  }
}
