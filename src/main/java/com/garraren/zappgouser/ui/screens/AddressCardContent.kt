/*
 * Renders a summary card for the selected delivery address. The top row holds a location icon, the
 * name and an optional default badge, with a "change" action on the right. Below it come the
 * address line, an optional landmark and a name/phone line. All text comes from one AddressDto,
 * and primaryPink tints the icon, badge and label. The showAddressDialog state is handed to the
 * change action's click handler, and the card itself never reads it.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.AddressDto

/**
 * Only constructor values are held here. Content is a member extension on ColumnScope, so a caller
 * needs both this instance and a ColumnScope receiver in scope, for example inside a Column via
 * with(card).
 */
internal class AddressCardContent(
    private val selectedAddr: AddressDto,
    private val primaryPink: Color,
    private val showAddressDialog: MutableState<Boolean>
) {

    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pushes the name group to the start and the change action to the end.
            // Top alignment keeps both at the top when the name wraps.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Icon(
                        imageVector = Icons.Outlined.LocationOn,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = primaryPink
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(text = selectedAddr.name, fontSize = 15.sp, fontWeight = FontWeight.Bold)

                    // The badge and its leading spacer appear only for the default address, so
                    // other names sit right after the icon gap.
                    if (selectedAddr.is_default) {
                        Spacer(Modifier.width(8.dp))
                        Surface(color = Color(0xFFEAF6EC), shape = RoundedCornerShape(4.dp)) {
                            DefaultBadgeText(primaryPink)
                        }
                    }
                }

                // remember without keys creates the handler once for this position in the
                // composition and reuses that instance on recomposition.
                Surface(
                    onClick = remember { OpenAddressDialog(showAddressDialog) },
                    shape = RoundedCornerShape(8.dp),
                    color = Color.Transparent
                ) {
                    CheckoutChangeLabel(primaryPink)()
                }
            }

            Spacer(Modifier.height(8.dp))
            Text(text = selectedAddr.address_line, color = Color(0xFF374151), fontSize = 13.sp)

            // Copying landmark into a local lets the compiler smart-cast it inside the check.
            // Null, empty and whitespace-only values all hide the row.
            val landmark = selectedAddr.landmark
            if (!landmark.isNullOrBlank()) {
                Text(text = "Landmark: $landmark", color = Color.Gray, fontSize = 12.sp)
            }

            Spacer(Modifier.height(4.dp))
            Text(
                text = "${selectedAddr.name}  •  ${selectedAddr.phone}",
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
    }
}
