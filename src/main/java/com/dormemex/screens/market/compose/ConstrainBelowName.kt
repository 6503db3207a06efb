/*
 * Places a child under the name reference and stretches its horizontal constraints across the
 * parent from start to end.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowName(val name:ConstrainedLayoutReference):Function1<ConstrainScope,Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start
        )
        // With no bottom link, the child's top edge rests directly on the name's bottom.
        constrainAs.top.linkTo(
            anchor = name.bottom
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end
        )
    }
}
