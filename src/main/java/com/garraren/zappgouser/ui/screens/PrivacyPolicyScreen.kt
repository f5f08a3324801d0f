package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.Composable

private val privacySections = listOf(
    "What we collect" to "Your name, phone number, email, delivery addresses, orders and, while you use the app, your location to find the nearest store.",
    "How we use it" to "To deliver your orders, show the store and prices for your area, process payments and support requests.",
    "Sharing" to "Your address and phone reach the delivery partner for your order only; payments go through the payment gateway. We do not sell your data.",
    "Your choices" to "You can edit or delete saved addresses, turn off location access, and delete your account from the Profile tab."
)

/** Privacy policy as plain text. */
@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) = PolicyTextScreen("Privacy Policy", privacySections, onBack)
