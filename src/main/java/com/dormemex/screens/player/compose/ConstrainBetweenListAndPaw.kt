package com.dormemex.screens.player.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBetweenListAndPaw(private val list: ConstrainedLayoutReference, private val paw: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // Start and bottom are fixed; only the end anchor depends on the build.
        constrainScope.start.linkTo(anchor = list.end)
        // Application id compared with the pet build's id
        if ("com.dormemex.babyLiteV2" == "com.dormemex.petPro") {
            constrainScope.end.linkTo(anchor = paw.start)
        }
        else {
            // With the literals as written the comparison is false, so this branch runs and the
            // paw is never used.
            constrainScope.end.linkTo(anchor = constrainScope.parent.end)
        }
        constrainScope.bottom.linkTo(anchor = constrainScope.parent.bottom)
    }

}
