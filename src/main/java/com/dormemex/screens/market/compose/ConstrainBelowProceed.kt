/*
 * Places a child under the proceed reference. It spans the parent horizontally and its bottom is
 * tied to the parent's bottom.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowProceed(val proceed:ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start
        )
        constrainAs.top.linkTo(
            anchor = proceed.bottom
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end
        )
        // Linking the bottom as well centres a shorter child vertically between proceed and the
        // parent's bottom.
        constrainAs.bottom.linkTo(
            anchor = constrainAs.parent.bottom
        )
    }
}
