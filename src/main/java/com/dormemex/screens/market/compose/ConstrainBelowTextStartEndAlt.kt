/*
 * Constrains a child exactly as ConstrainBelowTextStartEnd does: directly under text, with its
 * start and end taken from the text's edges.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowTextStartEndAlt(val text:ConstrainedLayoutReference): Function1<ConstrainScope, Unit> {
        override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = text.start
        )
        constrainAs.top.linkTo(
            anchor = text.bottom
        )
        // As with the start edge, the end edge comes from text, so the child stays within the
        // text's horizontal span.
        constrainAs.end.linkTo(
            anchor = text.end
        )
    }
}
