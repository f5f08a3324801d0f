/*
 * Shows a centred confirmation for a Pro booking and keeps no state of its own. The order line
 * prefers the order number from partnerOrder and falls back to the local orderDbId. The partner
 * line switches on whether partnerOrder carries a usable name. The two callbacks go straight to
 * the buttons, so the caller decides where tracking and a new booking lead.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.OrderDetail

/**
 * Success step of a Pro booking: the order, the partner when one was assigned while booking
 * (otherwise a note that one is still being found), and the way on to tracking.
 */
@Composable
internal fun ZappGoProSuccessContent(
    modifier: Modifier,
    orderDbId: Int?,
    partnerOrder: OrderDetail?,
    onTrackClick: () -> Unit,
    onBookAnotherClick: () -> Unit
) {
    // spacedBy with CenterVertically puts 12dp between children and centres the whole group
    // vertically instead of pinning it to the top.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        // The null description marks the icon as decorative, so screen readers skip it and read
        // the "Trip booked" title instead.
        Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = UberGreen, modifier = Modifier.size(72.dp))
        Text("Trip booked", fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // Without an order number from partnerOrder, the database id is shown with a hash:
        // orderDbId 42 gives "Order #42", and with both missing it reads "Order #".
        Text("Order ${partnerOrder?.orderNumber ?: "#${orderDbId ?: ""}"}", color = Color.Gray)
        val partnerName = partnerOrder?.partnerName
        // isNullOrBlank treats null, "" and "   " alike, so a blank name still shows the "still
        // finding" note rather than "Partner: ".
        Text(
            if (partnerName.isNullOrBlank()) "We are still finding a partner for you" else "Partner: $partnerName",
            fontWeight = FontWeight.SemiBold
        )
        // The full-width 52dp black button is the main action; booking another trip is only a text
        // button below it.
        Button(
            onClick = onTrackClick,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = UberBlack)
        ) {
            Text("Track trip", fontWeight = FontWeight.Bold)
        }
        TextButton(onClick = onBookAnotherClick) { Text("Book another trip") }
    }
}
