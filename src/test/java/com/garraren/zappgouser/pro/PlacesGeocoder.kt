package com.garraren.zappgouser.pro

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * Plays the platform geocoding service, which Robolectric lacks: two named places in Bengaluru
 * found by name, and named back from their coordinates. Anywhere else has no address.
 */
@Implements(Geocoder::class)
class PlacesGeocoder {
    companion object {
        val places = mapOf("MG Road" to (12.9756 to 77.6050), "Indiranagar" to (12.9784 to 77.6408))

        private fun address(name: String) = Address(Locale.ENGLISH).apply {
            featureName = name
            latitude = places.getValue(name).first
            longitude = places.getValue(name).second
            setAddressLine(0, "$name, Bengaluru")
        }
    }

    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> =
        places.keys.filter { name.contains(it, ignoreCase = true) }.map(::address)

    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        places.filterValues { it == lat to lng }.keys.map(::address)
}
