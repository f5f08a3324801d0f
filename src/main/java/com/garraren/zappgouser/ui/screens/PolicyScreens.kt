package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val termsSections = listOf(
    "Using the app" to "By creating an account or placing an order you agree to these terms. Keep your login details private; you are responsible for orders placed from your account.",
    "Orders and prices" to "Prices, offers and stock are shown by the store serving your location and may change until an order is placed. An order is confirmed once it appears in Your Orders.",
    "Payments" to "You can pay cash on delivery, from your wallet or online. Online payments count only after the payment gateway confirms them; wallet money can be used for orders in the app.",
    "Delivery" to "Delivery times are estimates. Please make sure someone can receive the order at the address you chose.",
    "Your account" to "You can update your addresses and ask to delete your account from the Profile tab at any time."
)

private val cancellationSections = listOf(
    "Cancelling an order" to "An order can be cancelled before it is packed. Once it is out for delivery it can no longer be cancelled.",
    "Refunds" to "For a cancelled prepaid order, or for items missing or removed from your order, the amount paid is refunded to the original payment method or to your wallet.",
    "Damaged or wrong items" to "Report a damaged, expired or wrong item through Help & Support within 24 hours of delivery; after checking it we replace the item or refund it.",
    "Timelines" to "Wallet refunds are usually instant; refunds to cards, UPI or bank accounts can take 5 to 7 working days."
)

/** Terms and conditions as plain text. */
@Composable
fun TermsScreen(onBack: () -> Unit) = PolicyTextScreen("Terms & Conditions", termsSections, onBack)

/** Refund and cancellation policy as plain text. */
@Composable
fun CancellationPolicyScreen(onBack: () -> Unit) = PolicyTextScreen("Refund & Cancellation", cancellationSections, onBack)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PolicyTextScreen(title: String, sections: List<Pair<String, String>>, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            sections.forEach { (heading, body) ->
                Text(heading, fontWeight = FontWeight.Bold, fontSize = 16.sp, color = Color(0xFF1F2937))
                Text(body, fontSize = 14.sp, lineHeight = 20.sp, color = Color(0xFF374151))
            }
        }
    }
}
