/*
 * Constraint block that pins a composable's start and top edges to the parent's; InfoScreen places
 * the heading with it.
 */
package com.dormemex.screens.introduction

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainStartTop : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }
}
