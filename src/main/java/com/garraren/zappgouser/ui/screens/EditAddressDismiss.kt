/*
 * Function object that clears the shared edited-address state to null; SaveAddressAction passes
 * one to AddressStore.saveAddress.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

internal class EditAddressDismiss(
    private val editAddressState: MutableState<com.garraren.zappgouser.data.AddressDto?>,
) : () -> Unit {
    override fun invoke() {
        editAddressState.value = null
    }
}
