/*
 * Lets the user choose a point on a map and confirm it with an address line and coordinates. The
 * screen keeps its state in remembered MutableState holders, which it reads and writes only
 * through the small wrapper functions. Three effects drive it: one fetches a location fix whenever
 * jumpToCurrent turns true, one takes the camera target once the map stops moving, and one
 * debounces the typed query into geocoder results. The location effect, the camera effect and the
 * search-result rows each write center and then call reverseGeocode, which raises isGeocoding
 * around a background lookup. The confirm button stays disabled until the first location attempt
 * has finished, and again while any lookup is running.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.AddressStore
import com.garraren.zappgouser.data.UserSession
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// The address picker screen and its file-level helpers: the state readers and writers
// used by the screen, a suspending lookup of the device's current location, and a
// reverse-geocoding launcher.

private fun readShowSearchList(showSearchList: MutableState<Boolean>): Boolean = showSearchList.value
/**
 * Each wrapper only reads or writes .value. A read made during composition subscribes that
 * composable to recomposition whenever the holder changes.
 */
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
 * Returns a fix, trying sources in a fixed order. First the cached last location, if it is
 * accurate enough. Then a fresh high-accuracy fix, then a fresh balanced-power fix. Last, the
 * cached fix whatever its accuracy. It returns null when all of these are missing. In the worst
 * case it waits about 8 seconds, 5 for the first fresh fix and 3 for the second.
 */
private suspend fun fetchCurrentLatLng(context: Context): LatLng? {
    return try {
        val fused = LocationServices.getFusedLocationProviderClient(context)
        // lastLocation can complete with null when no cached fix exists, so each later step checks
        // for null.
        val lastLoc = fused.lastLocation.await()
        // A cached fix is good enough when it is accurate to within 200 m.
        if (lastLoc != null && lastLoc.accuracy < 200f) {
            return LatLng(lastLoc.latitude, lastLoc.longitude)
        }
        // withTimeoutOrNull gives null on timeout, the same result as a null fix, so both cases
        // fall through to the balanced attempt.
        val freshHigh = withTimeoutOrNull(5000L) {
            fused.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).await()
        }
        if (freshHigh != null) return LatLng(freshHigh.latitude, freshHigh.longitude)

        val freshBalanced = withTimeoutOrNull(3000L) {
            fused.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null).await()
        }
        if (freshBalanced != null) return LatLng(freshBalanced.latitude, freshBalanced.longitude)

        // Last resort. A cached fix accurate to 200 m or worse is still used here rather than
        // returning nothing.
        lastLoc?.let { LatLng(it.latitude, it.longitude) }
    } catch (e: Exception) {
        Log.e("AddressPicker", "Location error: ${e.message}", e)
        null
    }
}

/**
 * Names the point lat/lng in the background, writing into addressTitle and addressSubtitle through
 * reverseGeocodeLookup. isGeocoding is true from the call until that lookup ends.
 */
internal fun reverseGeocode(
    scope: CoroutineScope,
    isGeocoding: MutableState<Boolean>,
    context: Context,
    addressTitle: MutableState<String>,
    addressSubtitle: MutableState<String>,
    lat: Double,
    lng: Double
) {
    // The flag is set before the coroutine is launched, so it is already true in the same frame.
    // The confirm button disables at once, not after a dispatch.
    writeIsGeocoding(isGeocoding, true)
    scope.launch {
        try {
            // The lookup runs on the IO dispatcher, off the main thread.
            withContext(Dispatchers.IO) {
                reverseGeocodeLookup(context, lat, lng, addressTitle, addressSubtitle)
            }
        } finally {
            writeIsGeocoding(isGeocoding, false)
        }
    }
}

/**
 * Map picker: the centre pin marks the chosen point, named by reverse geocoding whenever the map
 * comes to rest. The search field finds places by name and the user's saved addresses; the
 * location button moves back to the device position. [onConfirm] gets the point's address line
 * and its coordinates.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddressPickerScreen(
    title: String,
    buttonText: String,
    onBack: () -> Unit,
    onConfirm: (address: String, lat: Double, lng: Double) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val primaryGreen = Color(0xFF0B7A43)
    // Typing sets this true. The search-result rows clear it, and the saved-address helpers are
    // handed it as well.
    val showSearchList = remember { mutableStateOf(false) }
    val isLocating = remember { mutableStateOf(false) }
    val isGeocoding = remember { mutableStateOf(false) }
    // Centre of India until a location fix arrives.
    val center = remember { mutableStateOf(LatLng(20.5937, 78.9629)) }
    val addressTitle = remember { mutableStateOf("") }
    val addressSubtitle = remember { mutableStateOf("") }
    val searchQuery = remember { mutableStateOf("") }
    val searchResults = remember { mutableStateOf<List<Address>>(emptyList()) }
    val isSearching = remember { mutableStateOf(false) }
    // Starts true, so the first fix is fetched at once; the location button sets it again.
    val jumpToCurrent = remember { mutableStateOf(true) }
    // Gates both the camera effect and the confirm button. It is set only at the end of the
    // location effect, whether or not a fix came.
    val isInitialLocationFetched = remember { mutableStateOf(false) }
    // The initial camera position reads center only once, when this state is created. Every later
    // move sets cameraPositionState.position explicitly.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(readCenter(center), 17f)
    }

    // Saved addresses are offered in the search list.
    LaunchedEffect(Unit) { if (UserSession.isLoggedIn) AddressStore.loadAddresses(scope, context) }

    // Without a fix the pin stays where it is; the point is named either way.
    LaunchedEffect(readJumpToCurrent(jumpToCurrent)) {
        // After a run, the key changes to false, so the effect restarts and exits here. A tap on
        // the location button sets it true again. A tap while a fetch is still running changes
        // nothing, because the key is already true.
        if (!readJumpToCurrent(jumpToCurrent)) return@LaunchedEffect
        writeIsLocating(isLocating, true)
        fetchCurrentLatLng(context)?.let { fix ->
            writeCenter(center, fix)
            cameraPositionState.position = CameraPosition.fromLatLngZoom(fix, 17f)
        }
        writeIsLocating(isLocating, false)
        // center is read after the possible update. With no fix, the previous point is named,
        // which on first launch is the default centre.
        val target = readCenter(center)
        reverseGeocode(scope, isGeocoding, context, addressTitle, addressSubtitle, target.latitude, target.longitude)
        // The flag is set only after the first lookup has started, so the camera effect ignores
        // every map movement before this point.
        writeIsInitialLocationFetched(isInitialLocationFetched, true)
        writeJumpToCurrent(jumpToCurrent, false)
    }

    // A drag ends with isMoving false: the point under the pin becomes the choice.
    LaunchedEffect(cameraPositionState.isMoving) {
        // At start isMoving is false but the flag is too, so the default centre is never taken as
        // a choice before the first fix attempt.
        if (!cameraPositionState.isMoving && readIsInitialLocationFetched(isInitialLocationFetched)) {
            val target = cameraPositionState.position.target
            writeCenter(center, target)
            reverseGeocode(scope, isGeocoding, context, addressTitle, addressSubtitle, target.latitude, target.longitude)
        }
    }

    // Each new query cancels the previous lookup; the short delay waits for typing to pause.
    LaunchedEffect(readSearchQuery(searchQuery)) {
        // Trimmed before the length check. For example, "  ab " becomes "ab", which has length 2,
        // so the results are cleared and the geocoder is not called.
        val q = readSearchQuery(searchQuery).trim()
        if (q.length < 3) {
            writeSearchResults(searchResults, emptyList())
            return@LaunchedEffect
        }
        // If the user types "abcd" within 400 ms of "abc", this coroutine is cancelled during the
        // delay, so only the last query reaches the geocoder.
        delay(400)
        writeIsSearching(isSearching, true)
        try {
            // At most 5 places are requested. The inner catch turns a geocoder failure into null,
            // which orEmpty then shows as an empty list.
            val found = withContext(Dispatchers.IO) {
                try {
                    @Suppress("DEPRECATION")
                    Geocoder(context, Locale.getDefault()).getFromLocationName(q, 5)
                } catch (e: Exception) {
                    Log.e("AddressPicker", "Search error: ${e.message}")
                    null
                }
            }
            writeSearchResults(searchResults, found.orEmpty())
        } finally {
            writeIsSearching(isSearching, false)
        }
    }

    // Recomputed on every recomposition. A saved entry matches when its name or address line
    // contains the query, ignoring case. For example, "home" matches a saved name "Home". A blank
    // query matches nothing.
    val query = readSearchQuery(searchQuery).trim()
    val savedMatches = if (query.isBlank()) emptyList() else AddressStore.addresses.filter {
        it.name.contains(query, ignoreCase = true) || it.address_line.contains(query, ignoreCase = true)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Every keystroke reopens the list, even after a result was picked.
            OutlinedTextField(
                value = readSearchQuery(searchQuery),
                onValueChange = {
                    writeSearchQuery(searchQuery, it)
                    writeShowSearchList(showSearchList, true)
                },
                placeholder = { Text("Search for area, street or saved address") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            )

            // weight(1f) gives the map all the height left between the search field and the bottom
            // panel.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                GoogleMap(
                    modifier = Modifier.fillMaxSize(),
                    cameraPositionState = cameraPositionState,
                    uiSettings = MapUiSettings(zoomControlsEnabled = false, myLocationButtonEnabled = false)
                )
                Icon(
                    Icons.Default.LocationOn,
                    contentDescription = null,
                    tint = Color.Black,
                    // Lifted by half its height so the pin's tip sits on the map centre.
                    modifier = Modifier.align(Alignment.Center).size(40.dp).offset(y = (-20).dp)
                )
                // Setting the key to true restarts the location effect above.
                IconButton(
                    onClick = { writeJumpToCurrent(jumpToCurrent, true) },
                    modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp).background(Color.White, CircleShape)
                ) {
                    if (readIsLocating(isLocating)) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = primaryGreen)
                    } else {
                        Icon(Icons.Default.MyLocation, contentDescription = "Use current location", tint = primaryGreen)
                    }
                }

                val results = readSearchResults(searchResults)
                // The card appears only while the list is open and has something to show. While
                // the query is under 3 characters the geocoder results are empty, but saved
                // matches can still appear.
                if (readShowSearchList(showSearchList) && (savedMatches.isNotEmpty() || results.isNotEmpty() || readIsSearching(isSearching))) {
                    Card(
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().padding(horizontal = 16.dp)
                    ) {
                        // The list is capped at 280 dp and scrolls inside the card beyond that.
                        LazyColumn(modifier = Modifier.heightIn(max = 280.dp)) {
                            if (readIsSearching(isSearching)) {
                                item { LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = primaryGreen) }
                            }
                            // Saved matches are listed before geocoder results.
                            items(savedMatches) { addr ->
                                PickerSearchRow(addr.name, addr.address_line) {
                                    scope.launch {
                                        // Which helper runs depends only on whether the saved
                                        // entry's city is blank. Either one runs inside a
                                        // coroutine on the screen's scope.
                                        if (addr.city.isBlank()) {
                                            updateFromAddressLine(context, cameraPositionState, addr, center, scope, isGeocoding, addressTitle, addressSubtitle, showSearchList)
                                        } else {
                                            updateFromAddressLineAndCity(context, cameraPositionState, addr, center, scope, isGeocoding, addressTitle, addressSubtitle, showSearchList)
                                        }
                                    }
                                }
                            }
                            // A null featureName or address line is shown as an empty string.
                            items(results) { place ->
                                PickerSearchRow(place.featureName ?: "", place.getAddressLine(0) ?: "") {
                                    // The pick sets center and the camera directly, then starts
                                    // the lookup itself instead of waiting for the camera effect.
                                    val latLng = LatLng(place.latitude, place.longitude)
                                    writeCenter(center, latLng)
                                    cameraPositionState.position = CameraPosition.fromLatLngZoom(latLng, 17f)
                                    reverseGeocode(scope, isGeocoding, context, addressTitle, addressSubtitle, latLng.latitude, latLng.longitude)
                                    writeShowSearchList(showSearchList, false)
                                }
                            }
                        }
                    }
                }
            }

            Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // While a lookup runs, the spinner replaces both address texts.
                if (readIsGeocoding(isGeocoding)) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = primaryGreen)
                } else {
                    Text(readAddressTitle(addressTitle), fontWeight = FontWeight.Bold, fontSize = 16.sp)
                    Text(readAddressSubtitle(addressSubtitle), fontSize = 13.sp, color = Color(0xFF6B7280))
                }
                // onConfirm receives the subtitle, or the title when the subtitle is blank. For
                // example, subtitle "" and title "Main Road" give "Main Road". The coordinates
                // come from center, not from the camera.
                Button(
                    onClick = {
                        val point = readCenter(center)
                        onConfirm(readAddressSubtitle(addressSubtitle).ifBlank { readAddressTitle(addressTitle) }, point.latitude, point.longitude)
                    },
                    enabled = readIsInitialLocationFetched(isInitialLocationFetched) && !readIsGeocoding(isGeocoding),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryGreen),
                    modifier = Modifier.fillMaxWidth().height(50.dp)
                ) {
                    Text(buttonText, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * clickable is applied before padding, so the padded area is part of the touch target.
 */
@Composable
private fun PickerSearchRow(title: String, subtitle: String, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(title, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
        Text(subtitle, fontSize = 12.sp, color = Color(0xFF6B7280))
    }
}
