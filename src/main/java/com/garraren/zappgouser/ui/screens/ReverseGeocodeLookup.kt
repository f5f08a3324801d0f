/*
 * Turns a latitude and longitude into display text by asking the platform Geocoder for one
 * address, then writes a short place name and the full address line into two Compose states that
 * the caller observes.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.util.Log
import androidx.compose.runtime.MutableState
import java.util.Locale

internal fun reverseGeocodeLookup(
    context: Context,
    lat: Double,
    lng: Double,
    addressTitle: MutableState<String>,
    addressSubtitle: MutableState<String>
) {
    try {
        // The Geocoder lookup blocks the calling thread, so callers should not invoke this on the
        // main thread.
        val geocoder = Geocoder(context, Locale.getDefault())

        val addresses: List<Address>? =
            geocoder.getFromLocation(lat, lng, 1)

        // Both a null list and an empty list end up in the else branch.
        val address = addresses?.firstOrNull()

        if (address != null) {

            // Small place name
            addressTitle.value = address.subLocality
                ?: address.locality ?: "Selected Location"

            // Full address
            addressSubtitle.value = address.getAddressLine(0)
                ?: ""
        } else {
            addressTitle.value = "Selected Location"
            addressSubtitle.value = "Unknown address"
        }

    } catch (e: Exception) {
        // On failure, only a log entry is written, and both states keep their earlier values.
        Log.e("AddressPicker", "Geocode error: ${e.message}")
    }
}
