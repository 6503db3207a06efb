/*
 * Constrains an element across the parent's full width and vertically between the bottom of name
 * and the top of bar, where it is centered at its own height.
 */
package com.dormemex.screens.equalizer.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainNameToBar(
    private val name: ConstrainedLayoutReference,
    private val bar: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.apply {
            start.linkTo(parent.start)
            top.linkTo(name.bottom)
            end.linkTo(parent.end)
            bottom.linkTo(bar.top)
        }
    }
}
