/*
 * Click callback that sets the shared address type state to "work".
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

private class WorkAddressTypeSelect(
    private val addressType: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        addressType.value = "work"
    }
}
