/*
 * Shows the location-permission screen as a navigation destination. Asking for the permission is
 * left to the caller's callback, and once a result comes back the route checks the permission
 * again before moving on.
 */
package com.garraren.zappgouser

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class AppFlowLocationRoute(
    private val onRequestLocationPermission: () -> Unit,
    private val ctx: Context,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LocationPermissionScreen(
            onRequestPermission = onRequestLocationPermission,
            onPermissionResult = {
                if (hasLocationPermission(ctx)) {
                    // If the permission is denied nothing happens, so the user stays on this
                    // screen and can ask again. Popping location_permission inclusively takes this
                    // screen off the back stack, so Back from main never returns to it.
                    navController.navigate("main") {
                        popUpTo("location_permission") { inclusive = true }
                    }
                }
            }
        )
    }
}
