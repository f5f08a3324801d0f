/*
 * Shows the wishlist screen and passes it the controller itself, so the screen does its own
 * navigation instead of taking callbacks.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.WishlistScreen

@Composable
fun AnimatedContentScope.WishlistRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    WishlistScreen(
        navController = navController
    )
}
