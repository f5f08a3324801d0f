/*
 * Reverse-geocodes one coordinate with the platform Geocoder and fills the address form's shared
 * Compose states from the first match. When no match comes back, every state keeps its value.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.location.Geocoder

import androidx.compose.runtime.MutableState

import com.google.android.gms.maps.model.LatLng

import java.util.Locale

private class AddressLookup(
    private val context: Context,
    private val latLng: LatLng,
    private val city: MutableState<String>,
    private val state: MutableState<String>,
    private val pincode: MutableState<String>,
    private val currentFullAddress: MutableState<String>,
    private val houseNo: MutableState<String>,
    private val building: MutableState<String>
) {
    fun run() {
        val geocoder = Geocoder(context, Locale.getDefault())

        // Asks for at most one result; a null list and an empty list both become null.
        @Suppress("DEPRECATION")
        val address = geocoder.getFromLocation(
            latLng.latitude,
            latLng.longitude,
            1
        )?.firstOrNull()

        if (address != null) {
            city.value = address.locality ?: ""
            state.value = address.adminArea ?: ""
            pincode.value = address.postalCode ?: ""
            currentFullAddress.value = address.getAddressLine(0) ?: ""

            val featureName = address.featureName
            // featureName becomes the house number only when it is non-blank and not just the area
            // or city name; otherwise houseNo is left as it was.
            if (
                !featureName.isNullOrBlank() &&
                featureName != address.subLocality &&
                featureName != address.locality
            ) {
                houseNo.value = featureName
            }

            // Falls back from subLocality to thoroughfare, and clears the field when both are
            // null.
            building.value = address.subLocality ?: address.thoroughfare ?: ""
        }
    }
}
