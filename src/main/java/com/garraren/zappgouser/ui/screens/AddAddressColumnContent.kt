/*
 * Renders an address entry form whose values all live in MutableState holders owned by the caller,
 * who reads them when saving. Each field shows the current state value and writes every edit
 * straight back through its onValueChange lambda, so the next recomposition displays the new text.
 * The form runs top to bottom through receiver details, address details and a three-way address
 * type stored as a lowercase string key. Only the phone entry filters what it accepts.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material.icons.outlined.Work
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every parameter is both read and written here, so the states must be created outside this
 * composable, for example with remember, or edits would not survive recomposition.
 */
@Composable
internal fun ColumnScope.AddAddressColumnContent(
    fullName: MutableState<String>,
    mobileNumber: MutableState<String>,
    houseNo: MutableState<String>,
    building: MutableState<String>,
    landmark: MutableState<String>,
    state: MutableState<String>,
    city: MutableState<String>,
    pincode: MutableState<String>,
    addressType: MutableState<String>,
) {
    // Adds 20dp padding on every side and a fixed 20dp gap between all children, headings and the
    // divider included.
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Receiver Details ──────────────────────────────
        Text(
            "Receiver Details",
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        AddressFormField(
            value = fullName.value,
            onValueChange = { fullName.value = it },
            label = "Receiver's Name *",
            placeholder = "e.g. John Doe"
        )
        // An edit longer than 10 characters is dropped whole rather than cut. With "9876543210"
        // held, typing an 11th digit leaves both state and display unchanged, and pasting a
        // 12-character string is ignored entirely. Length is the only condition checked here.
        AddressFormField(
            value = mobileNumber.value,
            onValueChange = { if (it.length <= 10) mobileNumber.value = it },
            label = "Receiver's Phone *",
            placeholder = "10-digit mobile number"
        )

        Divider(thickness = 1.dp, color = Color(0xFFF3F4F6))

        // ── Address Details ───────────────────────────────
        Text(
            "Address Details",
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        AddressFormField(
            value = houseNo.value,
            onValueChange = { houseNo.value = it },
            label = "House No. / Flat / Floor *",
            placeholder = "e.g. Flat 101, 1st Floor"
        )
        AddressFormField(
            value = building.value,
            onValueChange = { building.value = it },
            label = "Building / Block Name",
            placeholder = "e.g. Sky View Apartments"
        )
        AddressFormField(
            value = landmark.value,
            onValueChange = { landmark.value = it },
            label = "Landmark (Optional)",
            placeholder = "e.g. Near Main Market"
        )
        AddressFormField(
            value = state.value,
            onValueChange = { state.value = it },
            label = "State *",
            placeholder = "e.g. Delhi"
        )

        // City and pincode share one row. Each has weight 1f, so each gets half the width left
        // after the 16dp gap; a 328dp row gives (328 − 16) / 2 = 156dp per field.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            AddressFormField(
                value = city.value,
                onValueChange = { city.value = it },
                label = "City *",
                modifier = Modifier.weight(1f)
            )
            AddressFormField(
                value = pincode.value,
                onValueChange = { pincode.value = it },
                label = "Pincode *",
                modifier = Modifier.weight(1f)
            )
        }

        // ── Address Type ──────────────────────────────────
        Text(
            "Save address as",
            color = Color.Gray,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Three buttons with weight 1f split the width left after two 12dp gaps; a 328dp row gives
        // (328 − 24) / 3 ≈ 101.3dp per button.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Selection comes from comparing addressType with a fixed lowercase key. When the
            // state holds "home", "work" or "other", exactly one button shows as selected, and
            // none does for any other value. A click writes this button's key, which marks it
            // selected on the next recomposition.
            AddressTypeButton(
                label = "Home",
                icon = Icons.Outlined.Home,
                isSelected = addressType.value == "home",
                onClick = { addressType.value = "home" },
                modifier = Modifier.weight(1f)
            )
            AddressTypeButton(
                label = "Work",
                icon = Icons.Outlined.Work,
                isSelected = addressType.value == "work",
                onClick = { addressType.value = "work" },
                modifier = Modifier.weight(1f)
            )
            // These keys must match the strings the caller stores and reads. A key renamed in only
            // one place leaves its button never shown as selected.
            AddressTypeButton(
                label = "Other",
                icon = Icons.Outlined.Place,
                isSelected = addressType.value == "other",
                onClick = { addressType.value = "other" },
                modifier = Modifier.weight(1f)
            )
        }
    }
}
