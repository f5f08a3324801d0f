package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

// Opens the checkout's address selection dialog; the dialog itself clears the flag on dismiss.
internal class OpenAddressDialog(
    private val showAddressDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAddressDialog.value = true
    }
}
