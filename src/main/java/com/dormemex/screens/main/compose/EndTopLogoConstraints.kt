/*
 * Constraint lambda that pins an element to the parent's end edge and aligns its top with the
 * logo's top.
 */
package com.dormemex.screens.main.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class EndTopLogoConstraints(private val logo: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            end.linkTo(parent.end)
            top.linkTo(logo.top)
        }
    }
}
