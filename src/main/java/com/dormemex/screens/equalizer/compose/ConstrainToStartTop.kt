/*
 * Anchors an element to the parent's top-start corner; with no end or bottom link, it keeps its
 * own size there.
 */
package com.dormemex.screens.equalizer.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToStartTop: (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.apply {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }
}
