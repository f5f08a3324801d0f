package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The server's steps of a grocery order, in order. */
private val trackingSteps = listOf("placed", "confirmed", "out_for_delivery", "delivered")

/**
 * Status card of the order details screen: the order's status (e.g. "out_for_delivery" shows as
 * "Out for delivery") above a bar filled up to the step reached; a cancelled or unknown status
 * leaves it empty. The caller hands over the status alone, so no position is drawn.
 */
@Composable
internal fun OrderStatusCard(status: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Order status", color = CartTextSecondary, fontSize = 12.sp)
            Text(
                status.replace('_', ' ').replaceFirstChar { it.uppercase() },
                color = CartTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(12.dp))
            LinearProgressIndicator(
                progress = { (trackingSteps.indexOf(status) + 1f) / trackingSteps.size },
                color = Color(0xFF0B7A43),
                trackColor = Color(0xFFE5E7EB),
                modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp))
            )
        }
    }
}
