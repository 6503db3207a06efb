/*
 * Sets the constraints for one ConstraintLayout child: it spans the parent from start to end, its
 * top hangs from the bottom of the EQ row when eq is true or from the name otherwise, and its
 * bottom is tied to the parent's bottom.
 */
package com.dormemex.screens.market.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowEqOrName(val eq:Boolean,val eqRow:ConstrainedLayoutReference,val name:ConstrainedLayoutReference): Function1<ConstrainScope,Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(
            anchor = constrainAs.parent.start
        )
        // Sit below the EQ row when it is shown, otherwise below the name
        val ref = if (eq) eqRow else name

        constrainAs.top.linkTo(
            anchor = ref.bottom
        )
        constrainAs.end.linkTo(
            anchor = constrainAs.parent.end
        )
        // With both top and bottom linked, a shorter child is centred in the gap between the
        // chosen reference and the parent's bottom.
        constrainAs.bottom.linkTo(
            anchor = constrainAs.parent.bottom
        )
    }
}
