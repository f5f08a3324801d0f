/*
 * Each invocation creates a separate observable String state that starts empty; nothing is cached.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ZappGoProItemDescriptionState {
    operator fun invoke(): MutableState<String> = mutableStateOf("")
}
