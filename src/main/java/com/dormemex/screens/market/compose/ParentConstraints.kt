package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links all four edges to the parent, centring the element on both axes.
 */
object ParentConstraints : (ConstrainScope) -> Unit {
  override fun invoke(splitter: ConstrainScope) {
    splitter.start.linkTo(splitter.parent.start)
    splitter.top.linkTo(splitter.parent.top)
    splitter.end.linkTo(splitter.parent.end)
    splitter.bottom.linkTo(splitter.parent.bottom)
  }
}
