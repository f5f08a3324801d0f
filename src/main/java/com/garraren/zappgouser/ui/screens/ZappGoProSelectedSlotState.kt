/*
 * Each call creates an independent observable String state starting empty; calls share nothing.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ZappGoProSelectedSlotState {
    operator fun invoke(): MutableState<String> = mutableStateOf("")
}
