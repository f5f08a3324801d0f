package com.garraren.zappgouser.data

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The user's saved addresses, kept in Compose state so the address screens and the profile count
 * recompose on change. Every call runs in the caller's scope, so leaving the screen cancels it.
 */
object AddressStore {
    /**
     * Only written by a successful load; a failed load keeps the previous list.
     */
    var addresses by mutableStateOf<List<AddressDto>>(emptyList())
        private set

    /**
     * Failures are shown as a toast with the server's message, or the error's.
     */
    fun loadAddresses(scope: CoroutineScope, context: Context) {
        scope.launch { reload(context) }
    }

    private suspend fun reload(context: Context) {
        try {
            val resp = ApiClient.api.getAddresses()
            if (resp.ok) {
                addresses = resp.data.orEmpty()
            } else {
                Toast.makeText(context, resp.messageText ?: "Could not load addresses", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "Could not load addresses", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Saves a new address, then reloads the list before onSuccess runs. A refusal or an error
     * reaches onError with the server's message, or the error's.
     */
    fun saveAddress(
        scope: CoroutineScope,
        context: Context,
        name: String,
        phone: String,
        addressLine: String,
        landmark: String,
        city: String,
        state: String,
        pincode: String,
        type: String,
        lat: Double?,
        lon: Double?,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        scope.launch {
            try {
                val resp = ApiClient.api.saveAddress(
                    AddressSaveRequest(
                        name = name,
                        phone = phone,
                        addressLine = addressLine,
                        landmark = landmark,
                        city = city,
                        state = state,
                        pincode = pincode,
                        type = type,
                        latitude = lat,
                        longitude = lon
                    )
                )
                if (resp.ok) {
                    // Awaited, so a caller that leaves the screen in onSuccess keeps the new list.
                    reload(context)
                    onSuccess()
                } else {
                    onError(resp.messageText ?: "Could not save address")
                }
            } catch (e: Exception) {
                onError(e.message ?: "Could not save address")
            }
        }
    }

    /**
     * The list is not changed here; callers reload it in onSuccess.
     */
    fun deleteAddress(
        scope: CoroutineScope,
        addressId: Int,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        scope.launch {
            try {
                val resp = ApiClient.api.deleteAddress(addressId)
                if (resp.ok) onSuccess() else onError(resp.messageText ?: "Could not delete address")
            } catch (e: Exception) {
                onError(e.message ?: "Could not delete address")
            }
        }
    }
}
