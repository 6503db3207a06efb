/*
 * Pins a child to the parent's top edge and spans it across the parent's width. It is a singleton
 * because it captures no references.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopToParent:Function1<ConstrainScope,Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start
        )
        constrainAs.top.linkTo(
            anchor = constrainAs.parent.top
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end
        )
    }
}
