/*
 * Opens the cart tab for any caller that expects a plain callback.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToCart(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(BottomNavItem.Cart.route) {
            // Reuses a top cart entry and restores its saved tab state.
            launchSingleTop = true
            restoreState = true
        }
    }
}
