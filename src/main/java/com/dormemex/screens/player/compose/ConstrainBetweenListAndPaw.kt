/*
 * Constraint block that starts an element at the end of list and pins it to the parent's bottom.
 * Its end edge depends on the build's application id.
 */
package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.dormemex.BuildConfig

class ConstrainBetweenListAndPaw(private val list: ConstrainedLayoutReference, private val paw: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(anchor = list.end)
        // Application id compared with the pet build's id
        if (BuildConfig.APPLICATION_ID == "com.dormemex.petPro") {
            // When the id matches, the element is bounded on both sides and sits between list and
            // paw.
            constrainScope.end.linkTo(anchor = paw.start)
        }
        else {
            // For any other id, paw is ignored and the element stretches from list to the parent's
            // end.
            constrainScope.end.linkTo(anchor = constrainScope.parent.end)
        }
        constrainScope.bottom.linkTo(anchor = constrainScope.parent.bottom)
    }

}
