/*
 * Click callback that sets the shared address type state to "home".
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

private class HomeAddressTypeSelect(
    private val addressType: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        addressType.value = "home"
    }
}
