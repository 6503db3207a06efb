/*
 * Stateless constraint object that pins an element to the parent's top-start corner, as the logo
 * uses.
 */
package com.dormemex.screens.main.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartTopConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }
}
