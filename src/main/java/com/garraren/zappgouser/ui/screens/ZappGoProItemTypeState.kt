/*
 * Each invocation creates a separate observable String state preset to "Documents", never shared.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ZappGoProItemTypeState {
    operator fun invoke(): MutableState<String> = mutableStateOf("Documents")
}
