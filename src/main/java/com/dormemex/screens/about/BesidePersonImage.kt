/*
 * Places the sounds Column between personImg's end and the parent end. Linking its top and bottom
 * to personImg's edges centres it vertically on personImg.
 */
package com.dormemex.screens.about

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BesidePersonImage(
    private val personImg: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {

        constrainAs.start.linkTo(personImg.end)

        constrainAs.top.linkTo(personImg.top)
        constrainAs.end.linkTo(constrainAs.parent.end)

        constrainAs.bottom.linkTo(personImg.bottom)
    }

}
