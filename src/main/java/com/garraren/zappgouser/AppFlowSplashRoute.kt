/*
 * When the splash screen reports that it has finished, this goes to main if location permission is
 * already held, and to location_permission if it is not.
 */
package com.garraren.zappgouser

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Splash destination; decides next route based on location permission.
 */
class AppFlowSplashRoute(
    private val ctx: Context,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SplashScreen(onFinished = {
            if (hasLocationPermission(ctx)) {
                navController.navigate("main") {
                    // Both branches pop splash inclusively, so the splash screen never stays on
                    // the back stack whichever route comes next.
                    popUpTo("splash") { inclusive = true }
                }
            } else {
                navController.navigate("location_permission") {
                    popUpTo("splash") { inclusive = true }
                }
            }
        })
    }
}
