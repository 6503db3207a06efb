/*
 * Constraint block that links all four edges to the parent's, so the composable is centered
 * between them; InfoScreen uses it for the scrolling card.
 */
package com.dormemex.screens.introduction

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainStartTopEndBottom : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
