/*
 * Callback that, when invoked, stores its fixed slot string into the shared selected-slot state.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

internal class SelectSlotAction(
    private val slotStr: String,
    private val selectedSlot: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedSlot.value = slotStr
    }
}
