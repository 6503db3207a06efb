/*
 * Constraint lambda that aligns an element's top with the logo's top and places its end against
 * the info element's start, just before it in the row.
 */
package com.dormemex.screens.main.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LogoInfoConstraints(
    private val logo: ConstrainedLayoutReference,
    private val info: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(logo.top)
            end.linkTo(info.start)
        }
    }
}
