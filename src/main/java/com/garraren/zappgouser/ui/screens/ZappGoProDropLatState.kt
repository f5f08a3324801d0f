/*
 * Each call to ZappGoProDropLatState() builds a fresh observable Double state starting at 0.0.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ZappGoProDropLatState {
    operator fun invoke(): MutableState<Double> = mutableStateOf(0.0)
}
