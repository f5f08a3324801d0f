/*
 * Forward-geocodes a saved address by its line alone and centres the map on the first match at
 * zoom 17. It then passes those coordinates to reverseGeocode, together with the caller's scope
 * and the isGeocoding flag. If there is no match, or anything throws, the saved name and line are
 * shown as they are. The search list is hidden on every path, so this has to run inside a
 * coroutine that can write Compose state.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.location.Geocoder
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.garraren.zappgouser.data.AddressDto
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateFromAddressLine(
    context: Context,
    cameraPositionState: CameraPositionState,
    addr: AddressDto,
    center: MutableState<LatLng>,
    scope: CoroutineScope,
    isGeocoding: MutableState<Boolean>,
    addressTitle: MutableState<String>,
    addressSubtitle: MutableState<String>,
    showSearchList: MutableState<Boolean>
) {
    try {
        val geocoder = Geocoder(context, Locale.getDefault())
        // Only the blocking lookup moves to Dispatchers.IO. The state and camera writes below run
        // after returning to the caller's dispatcher.
        val results = withContext(Dispatchers.IO) {
            geocoder.getFromLocationName(addr.address_line, 1)
        }
        results?.firstOrNull()?.let { geo ->
            val latLng = LatLng(geo.latitude, geo.longitude)
            // center is set before the camera moves, so both hold the same point.
            center.value = latLng
            cameraPositionState.position =
                CameraPosition.fromLatLngZoom(latLng, 17f)

            reverseGeocode(
                scope = scope,
                isGeocoding = isGeocoding,
                context = context,
                addressTitle = addressTitle,
                addressSubtitle = addressSubtitle,
                lat = geo.latitude,
                lng = geo.longitude,
            )
        } ?: run {
            addressTitle.value = addr.name
            addressSubtitle.value = addr.address_line
        }
    } catch (_: Exception) {
        addressTitle.value = addr.name
        addressSubtitle.value = addr.address_line
    }
    // This line sits outside the try, so the list closes after success, no match, or an error.
    showSearchList.value = false
}
