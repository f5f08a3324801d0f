/*
 * A Compose screen for entering a delivery address, built from a map whose fixed centre pin picks
 * a position and a form of editable fields below it. When no starting coordinates are passed, it
 * first asks the fused location client for the device position, and a spinner holds the map's
 * place until that finishes. Each time the camera settles, the centre is reverse-geocoded on the
 * IO dispatcher into city, state, pincode and a display line; a newer lookup cancels any older one
 * still running. Save runs validateAddressForm, which toasts the first failing check, and on
 * success hands the form values and the camera's current target to onSaveAddress.
 */
package com.garraren.zappgouser.ui.screens

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.hasLocationPermission
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Screen state lives in remembered local vars that are written both by the form and by reverse
 * geocoding. onSaveAddress receives, in order: name, mobile, combined address line, landmark,
 * pincode, city, state, address type, latitude and longitude. The two coordinates are always
 * non-null when this screen calls it, because they come from the camera target.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddAddressScreen(
    onBackClick: () -> Unit = {},
    onSaveAddress: (String, String, String, String, String, String, String, String, Double?, Double?) -> Unit = { _, _, _, _, _, _, _, _, _, _ -> },
    onPickOnMapClick: () -> Unit = {},
    initialAddress: String = "",
    initialLat: Double? = null,
    initialLng: Double? = null
) {
    // A null session value becomes an empty field. The remember blocks below read these only on
    // first composition, so a later change to UserSession does not refill the fields.
    val userName = UserSession.userName ?: ""
    val userPhone = UserSession.userPhone ?: ""
    
    var fullName by remember { mutableStateOf(userName) }
    var mobileNumber by remember { mutableStateOf(userPhone) }
    // Holds one of "home", "work" or "other"; the type buttons compare against these exact
    // lowercase strings, and the same string is passed to onSaveAddress.
    var addressType by remember { mutableStateOf("home") }
    
    var houseNo by remember { mutableStateOf("") }
    var building by remember { mutableStateOf("") }
    var landmark by remember { mutableStateOf("") }
    var city by remember { mutableStateOf("") }
    var state by remember { mutableStateOf("") }
    var pincode by remember { mutableStateOf("") }
    // Starts as initialAddress and is replaced by the first address line of every successful
    // geocode. The overlay shows this text, and it becomes the tail of the saved address line.
    var currentFullAddress by remember { mutableStateOf(initialAddress) }
    
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val primaryGreen = Color(0xFF0B7A43)
    // Counts as editing only when both coordinates are given; a single coordinate is treated as a
    // new address, so the device location is fetched.
    val isEditingExisting = initialLat != null && initialLng != null

    // Gates the map. It is already true when editing; otherwise the first LaunchedEffect sets it
    // once the location fetch ends, whether or not a position was found.
    var isInitialLocationFetched by remember { mutableStateOf(isEditingExisting) }
    var center by remember { 
        mutableStateOf(
            if (initialLat != null && initialLng != null) {
                LatLng(initialLat, initialLng)
            } else {
                LatLng(20.5937, 78.9629) // Default to center of India
            }
        ) 
    }

    // The camera starts at 17x zoom over the initial center. This lambda only seeds the remembered
    // state, so later changes to center do not move the camera by themselves.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(center, 17f)
    }

    // Geocoder.getFromLocation blocks, so it runs on Dispatchers.IO. Only the first match is used,
    // and a failure is logged while the fields keep their current values. A newer position cancels
    // the lookup still running for an older one, so an older answer never overwrites the fields.
    var geocodeJob by remember { mutableStateOf<Job?>(null) }
    fun updateAddressFromLatLng(latLng: LatLng) {
        // The previous job is cancelled before the new one is stored, so at most one lookup can
        // still write to the fields.
        geocodeJob?.cancel()
        geocodeJob = scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // A Geocoder is built per lookup with the device locale, so returned place
                    // names follow the phone's language.
                    val geocoder = Geocoder(context, Locale.getDefault())
                    @Suppress("DEPRECATION")
                    val address = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()
                    // Cancelling cannot interrupt the blocking getFromLocation call, so this
                    // isActive check after it returns is what stops a superseded lookup from
                    // writing its result.
                    if (address != null && isActive) {
                        // Missing city, state or pincode parts clear those fields to empty, while
                        // house number and building below change only when the geocoder supplies a
                        // value, which keeps text the user typed.
                        city = address.locality ?: ""
                        state = address.adminArea ?: ""
                        pincode = address.postalCode ?: ""
                        currentFullAddress = address.getAddressLine(0) ?: ""
                        address.subThoroughfare?.let { houseNo = it }
                        address.premises?.let { building = it }
                    }
                }
            } catch (e: Exception) {
                Log.e("AddAddress", "Geocode error: ${e.message}")
            }
        }
    }

    // Runs once per entry into the composition. If fetchCurrentLatLng returns null, the camera
    // stays on the default center and the map is still revealed.
    LaunchedEffect(Unit) {
        if (!isEditingExisting) {
            fetchCurrentLatLng(context)?.let { latLng ->
                center = latLng
                // The camera is moved directly because its state was created from the earlier
                // center. Geocoding is also called directly here: the isMoving effect is keyed on
                // a value that does not change for this programmatic jump, so it would not re-run.
                cameraPositionState.position = CameraPosition.fromLatLngZoom(latLng, 17f)
                updateAddressFromLatLng(latLng)
            }
            isInitialLocationFetched = true
        }
    }

    // Re-runs whenever isMoving flips, and geocodes only on the flip to stopped, so a drag
    // triggers one lookup when it ends. When editing, the first run already sees a still camera
    // and a true flag, so the initial position is geocoded and initialAddress is replaced by the
    // geocoder's line.
    LaunchedEffect(cameraPositionState.isMoving) {
        if (!cameraPositionState.isMoving && isInitialLocationFetched) {
            val target = cameraPositionState.position.target
            updateAddressFromLatLng(target)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Add Address") },
                navigationIcon = {
                    IconButton(
                        onClick = onBackClick,
                        modifier = Modifier.size(44.dp)
                    ) {
                        Icon(
                            Icons.Default.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White
                )
            )
        },
        containerColor = Color(0xFFF9FAFB)
    ) { padding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
        ) {

            /* ---------------- MAP ---------------- */

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(260.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Until the first position is settled a spinner is shown instead of the map, so no
                // camera stop can geocode the default center first.
                if (!isInitialLocationFetched) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = primaryGreen)
                    }
                } else {
                    // The my-location layer is turned on only when hasLocationPermission returns
                    // true for this context; the my-location button setting applies alongside it.
                    GoogleMap(
                        modifier = Modifier.fillMaxSize(),
                        cameraPositionState = cameraPositionState,
                        properties = MapProperties(isMyLocationEnabled = hasLocationPermission(context)),
                        uiSettings = MapUiSettings(
                            myLocationButtonEnabled = true,
                            scrollGesturesEnabled = true,
                            zoomControlsEnabled = false
                        )
                    )

                    // Centered Marker
                    Box(
                        modifier = Modifier.align(Alignment.Center),
                        contentAlignment = Alignment.Center
                    ) {
                        // The pin and the small dot under it are overlays centred on the map box.
                        // They do not move with the map, so whatever lies under them is the camera
                        // target.
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(
                                Icons.Default.LocationOn,
                                contentDescription = null,
                                tint = Color.Black,
                                modifier = Modifier
                                    .size(40.dp)
                                    .offset(y = (-20).dp) // Offset pin so its bottom tip points to the map center
                            )
                            // Shadow/center dot below the pin
                            Box(
                                modifier = Modifier
                                    .size(10.dp)
                                    .background(Color.Black.copy(alpha = 0.2f), CircleShape)
                            )
                        }
                    }
                }

                // Overlay pinned to the bottom of the map box that shows the latest geocoded line.
                // Change only calls onPickOnMapClick and changes no local state.
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(12.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    color = Color.White.copy(alpha = 0.9f),
                    shadowElevation = 2.dp
                ) {

                    Row(
                        modifier = Modifier.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Weight 1 lets a long address take the remaining width and wrap, so the
                        // Change button keeps its space.
                        Text(
                            text = currentFullAddress,
                            fontSize = 13.sp,
                            modifier = Modifier.weight(1f)
                        )

                        TextButton(onClick = onPickOnMapClick) {
                            Text("Change", color = primaryGreen, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            /* ---------------- FORM ---------------- */

            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {

                // Each field is stateless and is bound two ways to one of the vars above. Typing
                // into City, State, Pincode, House No. or Building can be overwritten by the next
                // geocode after a camera stop.
                AddressFormField(
                    label = "Full Name",
                    value = fullName,
                    onValueChange = { fullName = it },
                    placeholder = "Enter full name"
                )

                AddressFormField(
                    label = "Mobile Number",
                    value = mobileNumber,
                    onValueChange = { mobileNumber = it },
                    placeholder = "Enter mobile number"
                )

                AddressFormField(
                    label = "House No. / Flat",
                    value = houseNo,
                    onValueChange = { houseNo = it },
                    placeholder = "Enter house no."
                )

                AddressFormField(
                    label = "Building / Apartment",
                    value = building,
                    onValueChange = { building = it },
                    placeholder = "Enter building name"
                )

                AddressFormField(
                    label = "Landmark",
                    value = landmark,
                    onValueChange = { landmark = it },
                    placeholder = "Enter landmark"
                )

                AddressFormField(
                    label = "City",
                    value = city,
                    onValueChange = { city = it },
                    placeholder = "Enter city"
                )

                AddressFormField(
                    label = "State",
                    value = state,
                    onValueChange = { state = it },
                    placeholder = "Enter state"
                )

                AddressFormField(
                    label = "Pincode",
                    value = pincode,
                    onValueChange = { pincode = it },
                    placeholder = "Enter pincode"
                )

                // The three buttons share addressType, so selecting one deselects the others; the
                // weights split the row into equal thirds.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    AddressTypeButton(
                        label = "Home",
                        icon = Icons.Default.Home,
                        isSelected = addressType == "home",
                        onClick = { addressType = "home" },
                        modifier = Modifier.weight(1f)
                    )

                    AddressTypeButton(
                        label = "Work",
                        icon = Icons.Default.Place,
                        isSelected = addressType == "work",
                        onClick = { addressType = "work" },
                        modifier = Modifier.weight(1f)
                    )

                    AddressTypeButton(
                        label = "Other",
                        icon = Icons.Default.LocationOn,
                        isSelected = addressType == "other",
                        onClick = { addressType = "other" },
                        modifier = Modifier.weight(1f)
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            /* ---------------- SAVE BUTTON ---------------- */

            Button(
                onClick = {
                    if (validateAddressForm(fullName, mobileNumber, houseNo.ifBlank { building }, pincode, city, state, context)) {
                        // The camera target is read at tap time, so the saved coordinates match
                        // the pin even if a geocode for that spot has not returned yet.
                        // houseNo.ifBlank { building } is passed as the house argument, so either
                        // field alone passes the house check.
                        val target = cameraPositionState.position.target
                        // Blank parts are dropped before joining. For example, house "12", blank
                        // building and full address "MG Road, Pune" give "12, MG Road, Pune".
                        val addressLine = listOf(houseNo, building, currentFullAddress)
                            .filter { it.isNotBlank() }
                            .joinToString(", ")
                        onSaveAddress(fullName, mobileNumber, addressLine, landmark, pincode, city, state, addressType, target.latitude, target.longitude)
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = primaryGreen),
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(54.dp)
            ) {

                Text("Save Address")
            }

            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * A label above a single-line outlined field. The caller owns the value, and each edit comes back
 * through onValueChange.
 */
@Composable
internal fun AddressFormField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String = "",
    modifier: Modifier = Modifier
) {

    Column(modifier = modifier) {

        Text(
            text = label,
            fontSize = 13.sp,
            color = Color(0xFF6B7280),
            fontWeight = FontWeight.Medium
        )

        Spacer(modifier = Modifier.height(8.dp))

        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            placeholder = {
                Text(placeholder, fontSize = 14.sp, color = Color.LightGray)
            },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier.fillMaxWidth(),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = Color(0xFF0B7A43),
                unfocusedBorderColor = Color(0xFFE5E7EB),
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White
            )
        )
    }
}

/**
 * A selectable chip with no state of its own: isSelected switches the background, border, icon
 * tint and text colour to the green scheme, and onClick is left to the caller.
 */
@Composable
internal fun AddressTypeButton(
    label: String,
    icon: ImageVector,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    val primaryGreen = Color(0xFF0B7A43)

    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = if (isSelected) Color(0xFFEAF6EC) else Color.White,
        border = BorderStroke(1.dp, if (isSelected) primaryGreen else Color(0xFFE5E7EB)),
        onClick = onClick
    ) {

        Row(
            modifier = Modifier.padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {

            Icon(
                icon,
                contentDescription = null,
                tint = if (isSelected) primaryGreen else Color.Gray,
                modifier = Modifier.size(18.dp)
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = label,
                color = if (isSelected) primaryGreen else Color.Gray,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * The checks run in a fixed order (name, phone, house, state, pincode, city) and stop at the first
 * failure with a short toast, so only one message shows per tap. It returns true only when every
 * check passes.
 */
internal fun validateAddressForm(
    fullName: String,
    mobileNumber: String,
    houseNo: String,
    pincode: String,
    city: String,
    state: String,
    context: Context
): Boolean {
    if (fullName.isBlank()) {
        Toast.makeText(context, "Enter name", Toast.LENGTH_SHORT).show()
        return false
    }
    // This counts characters, not digits. "98765 4321" is 10 characters and passes, while a
    // 9-character entry fails.
    if (mobileNumber.length < 10) {
        Toast.makeText(context, "Enter valid phone", Toast.LENGTH_SHORT).show()
        return false
    }
    // The caller passes house number or, when that is blank, the building, so this fails only when
    // both are blank.
    if (houseNo.isBlank()) {
        Toast.makeText(context, "Enter house no. or building name", Toast.LENGTH_SHORT).show()
        return false
    }
    if (state.isBlank()) {
        Toast.makeText(context, "Enter state", Toast.LENGTH_SHORT).show()
        return false
    }
    // Like the phone check, this uses length alone. "41100" (5 characters) fails, and any 6 or
    // more characters pass.
    if (pincode.length < 6) {
        Toast.makeText(context, "Enter valid pincode", Toast.LENGTH_SHORT).show()
        return false
    }
    if (city.isBlank()) {
        Toast.makeText(context, "Enter city", Toast.LENGTH_SHORT).show()
        return false
    }
    return true
}

/**
 * Tries sources in order of cost: a recent last-known fix if it is accurate enough, then a
 * high-accuracy fix, then a balanced one, then any last-known fix. The permission lint is
 * suppressed here, and any exception thrown along the way is logged and turned into null.
 */
@SuppressLint("MissingPermission")
private suspend fun fetchCurrentLatLng(context: Context): LatLng? {
    return try {
        val fusedClient = LocationServices.getFusedLocationProviderClient(context)
        val lastLocation = fusedClient.lastLocation.await()
        
        // Location accuracy is a radius in metres. A last fix with 150 m accuracy is returned at
        // once, while one at 250 m falls through to a fresh request but is kept as the final
        // fallback.
        if (lastLocation != null && lastLocation.accuracy < 200f) {
            return LatLng(lastLocation.latitude, lastLocation.longitude)
        }
        
        // withTimeoutOrNull gives null both on timeout and when the task itself yields no
        // location, and either case moves on to the balanced request. The worst case is about 5 s
        // here plus 3 s for the balanced request.
        val highAccuracy = withTimeoutOrNull(5000L) {
            fusedClient.getCurrentLocation(com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY, null).await()
        }
        
        if (highAccuracy != null) return LatLng(highAccuracy.latitude, highAccuracy.longitude)

        val balanced = withTimeoutOrNull(3000L) {
            fusedClient.getCurrentLocation(com.google.android.gms.location.Priority.PRIORITY_BALANCED_POWER_ACCURACY, null).await()
        }
        
        // If the balanced request also gives nothing, the earlier last-known fix is used
        // regardless of its accuracy; with no fix at all the result is null.
        return balanced?.let { LatLng(it.latitude, it.longitude) } ?: lastLocation?.let { LatLng(it.latitude, it.longitude) }
    } catch (e: Exception) {
        Log.e("AddAddress", "Location error: ${e.message}", e)
        null
    }
}
