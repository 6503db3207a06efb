/*
 * Creates a collapsed details toggle, starting false until tapped.
 */
package com.dormemex.screens.main.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val TrackItemShowDetails: () -> MutableState<Boolean> = { mutableStateOf(false) }
