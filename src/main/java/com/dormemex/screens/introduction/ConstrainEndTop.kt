/*
 * Constraint block that pins a composable's end and top edges to the parent's, placing it in the
 * top-end corner.
 */
package com.dormemex.screens.introduction

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainEndTop : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
        }
    }
}
