/*
 * Click callback that sets the shared address type state to "other".
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

private class OtherAddressTypeSelect(
    private val addressType: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        addressType.value = "other"
    }
}
