package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Anchors the element to the parent's top-end corner only.
 */
object TopEndConstraints : (ConstrainScope) -> Unit {
  override fun invoke(splitter: ConstrainScope) {
    splitter.top.linkTo(splitter.parent.top)
    splitter.end.linkTo(splitter.parent.end)
  }
}
