/*
 * Packages a coroutine scope, a context and the address form values, including optional
 * coordinates, into a no-argument callback that forwards them to AddressStore.saveAddress.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import com.garraren.zappgouser.data.AddressStore

internal class SaveAddressAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val name: String,
    private val phone: String,
    private val address: String,
    private val landmark: String,
    private val city: String,
    private val state: String,
    private val pincode: String,
    private val type: String,
    private val lat: Double?,
    private val lng: Double?,
    private val editAddressState: MutableState<com.garraren.zappgouser.data.AddressDto?>,
) : () -> Unit {
    override fun invoke() {
        // Values are fixed at construction, so a changed form needs a new action; the store also
        // gets an EditAddressDismiss and a ShowSaveToast, run at its discretion.
        AddressStore.saveAddress(scope, context, name, phone, address, landmark, city, state, pincode, type, lat, lng, EditAddressDismiss(editAddressState), ShowSaveToast(context))
    }
}
