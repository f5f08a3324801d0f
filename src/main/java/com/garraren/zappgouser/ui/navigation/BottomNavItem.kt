/*
 * Gives each main-area destination one singleton holding its route string, label and icon;
 * navigation code refers to destinations by these route strings.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Destinations of the main area. The first five are the bottom bar's tabs; Cart is reached from
 * the floating cart bar.
 */
sealed class BottomNavItem(val route: String, val title: String, val icon: ImageVector) {
    /**
     * Account deletion navigates here with the whole back stack popped, so Home becomes the only
     * entry.
     */
    object Home : BottomNavItem("home", "Home", Icons.Filled.Home)
    object Pro : BottomNavItem("pro", "Pro", Icons.Filled.LocalShipping)
    object Category : BottomNavItem("category", "Category", Icons.Filled.Category)
    object Orders : BottomNavItem("orders", "Orders", Icons.AutoMirrored.Filled.ReceiptLong)
    object Profile : BottomNavItem("profile", "Profile", Icons.Filled.Person)
    /**
     * Placing an order pops back to and including this route before showing the success screen.
     */
    object Cart : BottomNavItem("cart", "Cart", Icons.Filled.ShoppingCart)
}
