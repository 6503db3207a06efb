/*
 * Stateless constraint object that links an element's start, top and end to the parent, so linking
 * both horizontal sides centers it at the default bias.
 */
package com.dormemex.screens.main.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartTopEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}
