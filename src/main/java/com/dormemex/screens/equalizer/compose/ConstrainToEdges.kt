/*
 * Links an element's start, top and end to the parent and leaves its bottom free, so it sits at
 * the top, centered horizontally.
 */
package com.dormemex.screens.equalizer.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToEdges: (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.apply {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}
