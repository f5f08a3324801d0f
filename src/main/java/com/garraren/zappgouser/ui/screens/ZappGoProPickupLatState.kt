/*
 * ZappGoProPickupLatState() gives a fresh observable Double state at 0.0 on every call.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ZappGoProPickupLatState {
    operator fun invoke(): MutableState<Double> = mutableStateOf(0.0)
}
