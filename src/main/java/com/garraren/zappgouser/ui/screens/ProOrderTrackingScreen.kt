package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.OrderDetail
import com.garraren.zappgouser.util.MoneyFormat

/**
 * Tracking of a Pro courier trip: its status, the partner, the pickup and drop addresses and the
 * fare, all from the order detail. The refresh action loads the detail again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProOrderTrackingScreen(orderId: Int, onBackClick: () -> Unit) {
    var order by remember { mutableStateOf<OrderDetail?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var reloadCount by remember { mutableIntStateOf(0) }

    LaunchedEffect(orderId, reloadCount) {
        isLoading = true
        try {
            val resp = ApiClient.api.getOrderDetail(orderId)
            val loaded = resp.data?.order
            if (resp.ok && loaded != null) {
                order = loaded
                errorMessage = null
            } else {
                errorMessage = resp.message ?: "Trip not found"
            }
        } catch (e: Exception) {
            errorMessage = "Network error: ${e.message}"
        }
        isLoading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Track trip", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { reloadCount++ }, enabled = !isLoading) {
                        Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
                    }
                }
            )
        }
    ) { padding ->
        val current = order
        Box(modifier = Modifier.padding(padding).fillMaxSize()) {
            when {
                current != null -> ProTrackingDetails(current)
                isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = UberGreen)
                else -> Text(errorMessage ?: "Trip not found", modifier = Modifier.align(Alignment.Center), color = Color.Gray)
            }
        }
    }
}

/** The loaded trip: status, partner, route with the timeline marker, fare. */
@Composable
private fun ProTrackingDetails(order: OrderDetail) {
    val status = order.status ?: order.orderStatus ?: "placed"
    val trip = order.deliveryAddress
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        order.orderNumber?.let { Text("Order $it", color = Color.Gray) }
        Text(
            status.replace('_', ' ').replaceFirstChar { it.uppercase() },
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            color = UberBlack
        )
        ProTrackingCard {
            Text("Partner", fontSize = 12.sp, color = Color.Gray)
            val partnerName = order.partnerName
            Text(if (partnerName.isNullOrBlank()) "Finding a partner…" else partnerName, fontWeight = FontWeight.SemiBold)
            order.partnerPhone?.takeIf { it.isNotBlank() }?.let { Text(it, color = Color.Gray) }
        }
        ProTrackingCard {
            Row {
                Canvas(modifier = Modifier.width(24.dp).height(112.dp), onDraw = TimelineCanvasDrawer)
                Column(modifier = Modifier.padding(start = 8.dp)) {
                    ProTrackingPoint("Pickup", trip?.pickup)
                    ProTrackingPoint("Drop", trip?.drop)
                }
            }
            trip?.itemType?.let { type ->
                Text("$type${trip?.itemDesc?.let { " · $it" } ?: ""}", fontSize = 13.sp, color = Color.Gray)
            }
        }
        ProTrackingCard {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(trip?.serviceTier ?: "Fare", fontWeight = FontWeight.SemiBold)
                Text(MoneyFormat.rupees(order.totalAmount ?: 0.0), fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun ProTrackingCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Color(0xFFE5E7EB))
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) { content() }
    }
}

@Composable
private fun ProTrackingPoint(label: String, address: String?) {
    Column(modifier = Modifier.height(56.dp), verticalArrangement = Arrangement.Center) {
        Text(label, fontSize = 12.sp, color = Color.Gray)
        Text(address?.takeIf { it.isNotBlank() } ?: "—", fontWeight = FontWeight.SemiBold, maxLines = 2)
    }
}
