/*
 * Calling ZappGoProDropLngState() yields a new, unshared observable Double state set to 0.0.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ZappGoProDropLngState {
    operator fun invoke(): MutableState<Double> = mutableStateOf(0.0)
}
