/*
 * Save-button callback that turns the shared form states into one address string and passes it,
 * with the map camera centre, to onSaveAddress. It picks a house number, checks the form through
 * validateAddressForm, then joins the house number, building and geocoded full line, skipping
 * repeats.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.google.maps.android.compose.CameraPositionState

internal class SaveAddressClick(
    private val context: Context,
    private val cameraPositionState: CameraPositionState,
    private val onSaveAddress: (String, String, String, String, String, String, String, String, Double, Double) -> Unit,
    private val houseNo: MutableState<String>,
    private val building: MutableState<String>,
    private val fullName: MutableState<String>,
    private val mobileNumber: MutableState<String>,
    private val pincode: MutableState<String>,
    private val city: MutableState<String>,
    private val state: MutableState<String>,
    private val currentFullAddress: MutableState<String>,
    private val landmark: MutableState<String>,
    private val addressType: MutableState<String>
) : () -> Unit {
    override fun invoke() {

        val rawHouseNo = houseNo.value.trim()

        // A blank house number falls back to the trimmed building, so validation and the start of
        // the address use that instead.
        val finalHouseNo =
            if (rawHouseNo.isBlank()) {
                building.value.trim()
            } else {
                rawHouseNo
            }

        val isValid = validateAddressForm(
            fullName.value,
            mobileNumber.value,
            finalHouseNo,
            pincode.value,
            city.value,
            state.value,
            context
        )

        // When validation fails, this returns before onSaveAddress, so nothing is saved.
        if (!isValid) return

        val addressParts = mutableListOf<String>()

        addressParts.add(finalHouseNo)

        // The building is added only when it differs from the house number ignoring case; for
        // example, house "Tower A" with building "tower a" gives just "Tower A".
        if (building.value.isNotBlank() &&
            !finalHouseNo.equals(building.value.trim(), ignoreCase = true)
        ) {
            addressParts.add(building.value.trim())
        }

        // The full line is skipped when it already holds the address start (house number, or the
        // building when that is blank).
        if (
            currentFullAddress.value.isNotBlank() &&
            !currentFullAddress.value.contains(
                finalHouseNo,
                ignoreCase = true
            )
        ) {
            addressParts.add(currentFullAddress.value.trim())
        }

        // For example, "12", "Green Park" and "MG Road, Pune" join to "12, Green Park, MG Road,
        // Pune".
        val completeAddress =
            addressParts.joinToString(", ")

        // The coordinates come from the camera target, which is the point the map is centred on
        // when the button is clicked.
        val mapLatitude =
            cameraPositionState.position.target.latitude

        val mapLongitude =
            cameraPositionState.position.target.longitude

        onSaveAddress(
            fullName.value,
            mobileNumber.value,
            completeAddress,
            landmark.value,
            pincode.value,
            city.value,
            state.value,
            addressType.value,
            mapLatitude,
            mapLongitude
        )
    }
}
