package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.AddressDto

/**
 * One saved address in the checkout's selection dialog; the selected card gets the accent border.
 */
@Composable
internal fun AddressSelectionCard(address: AddressDto, isSelected: Boolean, onClick: () -> Unit) {
    val accent = Color(0xFFFF3269)
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, if (isSelected) accent else Color(0xFFE5E7EB)),
        color = Color.White
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = isSelected, onClick = onClick, colors = RadioButtonDefaults.colors(selectedColor = accent))
            Spacer(Modifier.width(8.dp))
            Column {
                Text("${address.name} (${address.type})", fontWeight = FontWeight.Bold, fontSize = 14.sp, color = CartTextPrimary)
                Text(
                    "${address.address_line}, ${address.city}, ${address.state} - ${address.pincode}",
                    fontSize = 12.sp,
                    color = CartTextSecondary
                )
            }
        }
    }
}
