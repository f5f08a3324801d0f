package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.location.Address
import android.util.Log
import androidx.compose.runtime.MutableState
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// File-level helpers for the address picker: the state readers and writers used by
// the screen, a suspending lookup of the device's current location, and a
// reverse-geocoding launcher.

private fun readShowSearchList(showSearchList: MutableState<Boolean>): Boolean = showSearchList.value
internal fun writeShowSearchList(showSearchList: MutableState<Boolean>, value: Boolean) { showSearchList.value = value }
private fun readIsLocating(isLocating: MutableState<Boolean>): Boolean = isLocating.value
private fun writeIsLocating(isLocating: MutableState<Boolean>, value: Boolean) { isLocating.value = value }
private fun readIsGeocoding(isGeocoding: MutableState<Boolean>): Boolean = isGeocoding.value
private fun writeIsGeocoding(isGeocoding: MutableState<Boolean>, value: Boolean) { isGeocoding.value = value }

internal fun readCenter(center: MutableState<LatLng>): LatLng = center.value
internal fun writeCenter(center: MutableState<LatLng>, value: LatLng) { center.value = value }

private fun readAddressTitle(addressTitle: MutableState<String>): String = addressTitle.value
internal fun writeAddressTitle(addressTitle: MutableState<String>, value: String) { addressTitle.value = value }

internal fun readAddressSubtitle(addressSubtitle: MutableState<String>): String = addressSubtitle.value
internal fun writeAddressSubtitle(addressSubtitle: MutableState<String>, value: String) { addressSubtitle.value = value }

internal fun readSearchQuery(searchQuery: MutableState<String>): String = searchQuery.value
internal fun writeSearchQuery(searchQuery: MutableState<String>, value: String) { searchQuery.value = value }

private fun readSearchResults(searchResults: MutableState<List<Address>>): List<Address> = searchResults.value
internal fun writeSearchResults(searchResults: MutableState<List<Address>>, value: List<Address>) { searchResults.value = value }

private fun readIsSearching(isSearching: MutableState<Boolean>): Boolean = isSearching.value
internal fun writeIsSearching(isSearching: MutableState<Boolean>, value: Boolean) { isSearching.value = value }

private fun readJumpToCurrent(jumpToCurrent: MutableState<Boolean>): Boolean = jumpToCurrent.value
private fun writeJumpToCurrent(jumpToCurrent: MutableState<Boolean>, value: Boolean) { jumpToCurrent.value = value }

private fun readIsInitialLocationFetched(isInitialLocationFetched: MutableState<Boolean>): Boolean = isInitialLocationFetched.value
private fun writeIsInitialLocationFetched(isInitialLocationFetched: MutableState<Boolean>, value: Boolean) { isInitialLocationFetched.value = value }

internal fun readHouseNo(houseNo: MutableState<String>): String = houseNo.value
internal fun writeHouseNo(houseNo: MutableState<String>, value: String) { houseNo.value = value }

internal fun readContactName(contactName: MutableState<String>): String = contactName.value
internal fun writeContactName(contactName: MutableState<String>, value: String) { contactName.value = value }

internal fun readContactPhone(contactPhone: MutableState<String>): String = contactPhone.value
internal fun writeContactPhone(contactPhone: MutableState<String>, value: String) { contactPhone.value = value }

internal fun readUseMyNumber(useMyNumber: MutableState<Boolean>): Boolean = useMyNumber.value
internal fun writeUseMyNumber(useMyNumber: MutableState<Boolean>, value: Boolean) { useMyNumber.value = value }

internal fun readSaveAsType(saveAsType: MutableState<String>): String = saveAsType.value
internal fun writeSaveAsType(saveAsType: MutableState<String>, value: String) { saveAsType.value = value }

/**
 * Returns the best position it can get, or null when none is available or the lookup fails.
 */
private suspend fun fetchCurrentLatLng(context: Context): LatLng? {
    return try {
        val fused = LocationServices.getFusedLocationProviderClient(context)
        val lastLoc = fused.lastLocation.await()
        // A cached fix is good enough when it is accurate to within 200 m.
        if (lastLoc != null && lastLoc.accuracy < 200f) {
            return LatLng(lastLoc.latitude, lastLoc.longitude)
        }
        // Fresh high-accuracy fix, abandoned after 5 s. withTimeoutOrNull yields null on timeout,
        // the same as a null result from the provider.
        val freshHigh = withTimeoutOrNull(5000L) {
            fused.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).await()
        }
        if (freshHigh != null) return LatLng(freshHigh.latitude, freshHigh.longitude)

        // Cheaper balanced-power fix with a shorter 3 s limit. The worst case is about 8 s of
        // waiting before this falls through.
        val freshBalanced = withTimeoutOrNull(3000L) {
            fused.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null).await()
        }
        if (freshBalanced != null) return LatLng(freshBalanced.latitude, freshBalanced.longitude)

        // Last resort: the cached fix even if its accuracy is 200 m or worse. This is null only
        // when there was no cached fix at all.
        lastLoc?.let { LatLng(it.latitude, it.longitude) }
    } catch (e: Exception) {
        // Any failure, such as a missing location permission, is logged and reported as null
        // instead of being thrown to the caller.
        Log.e("AddressPicker", "Location error: ${e.message}", e)
        null
    }
}

internal fun reverseGeocode(
    scope: CoroutineScope,
    isGeocoding: MutableState<Boolean>,
    context: Context,
    addressTitle: MutableState<String>,
    addressSubtitle: MutableState<String>,
    lat: Double,
    lng: Double
) {
    // Set before launching so the flag is already true when this function returns, before the
    // coroutine has started.
    writeIsGeocoding(isGeocoding, true)
    scope.launch {
        try {
            // Runs the lookup on the IO dispatcher, not on the scope's own dispatcher.
            withContext(Dispatchers.IO) {
                geocodeAddress(context, lat, lng, addressTitle, addressSubtitle)
            }
        } finally {
            // Cleared in finally so the flag never stays true after the lookup throws or the scope
            // is cancelled.
            writeIsGeocoding(isGeocoding, false)
        }
    }
}
