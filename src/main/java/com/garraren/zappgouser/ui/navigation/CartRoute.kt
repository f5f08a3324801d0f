/*
 * Binds the cart screen's callbacks to navigation: back pops one level with navigateUp, while
 * checkout and login push their routes on top of the cart.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.CartScreen

@Composable
fun AnimatedContentScope.CartRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    CartScreen(
        onNavigateBack = { navController.navigateUp() },
        onCheckoutWithPromoClick = { navController.navigate("checkout") },
        onNavigateToLogin = { navController.navigate("login") }
    )
}
