/*
 * Each call returns a new observable String state starting empty; the object keeps nothing.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ZappGoProPickupAddressState {
    operator fun invoke(): MutableState<String> = mutableStateOf("")
}
