/*
 * Places a child directly beneath the text reference, with its start and end tied to the text's
 * own edges rather than the parent's.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowTextStartEnd(val text:ConstrainedLayoutReference):Function1<ConstrainScope,Unit> {
       override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = text.start
        )
        constrainAs.top.linkTo(
            anchor = text.bottom
        )
        // With start and end both taken from text, a narrower child is centred under the text.
        constrainAs.end.linkTo(
            anchor = text.end
        )
    }
}
