/*
 * Same as the bottom-anchored variant: the child spans the parent horizontally and its top follows
 * the EQ row or the name, chosen by eq.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowEqOrNameOpen(val eq:Boolean,val eqRow:ConstrainedLayoutReference,val name:ConstrainedLayoutReference): Function1<ConstrainScope,Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start
        )
        // Sit below the EQ row when it is shown, otherwise below the name
        val ref = if (eq) eqRow else name

        constrainAs.top.linkTo(
            anchor = ref.bottom
        )
        // No bottom link is set, so the child sits directly under the chosen reference.
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end

        )
    }
}
