package com.dormemex.screens.main.compose

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Spans the parent's width at its bottom edge.
 */
internal val dividerConstraints: (ConstrainScope) -> Unit = {
    it.start.linkTo(it.parent.start)
    it.end.linkTo(it.parent.end)
    it.bottom.linkTo(it.parent.bottom)
}
