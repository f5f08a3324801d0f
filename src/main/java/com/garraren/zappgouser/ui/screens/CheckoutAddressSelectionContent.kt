/*
 * Draws the body of a delivery-address picker: a title row with a close button, one card per saved
 * address, and an add-new button at the bottom. It keeps no state of its own. Each tap goes out
 * through a callback, so the caller decides which address is selected and when the picker closes.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garraren.zappgouser.data.AddressDto

@Composable
internal fun ColumnScope.AddressSelectionContent(
    addresses: List<AddressDto>,
    selectedId: Int?,
    onSelect: (Int) -> Unit,
    onAddNew: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Select Delivery Address",
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp,
                color = CartTextPrimary
            )
            // The close button only calls onDismiss and leaves the current selection as it is.
            TextButton(onClick = onDismiss) {
                Text("✕", fontSize = 16.sp, color = CartTextSecondary)
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Address list takes the remaining space without forcing the dialog to fill it
        Column(
            modifier = Modifier.weight(1f, fill = false),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // With an empty list only the placeholder text is shown, so no card exists and
            // onSelect cannot fire until the caller adds an address.
            if (addresses.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text("No saved addresses", color = Color.Gray, fontSize = 14.sp)
                }
            } else {
                addresses.forEach { address ->
                    val isSelected = selectedId != null && address.id == selectedId
                    // The click passes this address's id to onSelect but does not change
                    // isSelected here. The highlight moves only when the caller recomposes with a
                    // new selectedId.
                    AddressSelectionCard(
                        address = address,
                        isSelected = isSelected,
                        onClick = { onSelect(address.id) }
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // This button sits outside the weighted list, so it is measured before the list and keeps
        // its size however many addresses there are.
        Surface(
            onClick = onAddNew,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = Color(0xFFEAF6EC)
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("➕ Add New Address", fontWeight = FontWeight.Bold, color = CartTextPrimary, fontSize = 14.sp)
            }
        }
    }
}
