/*
 * Renders AddBalanceScreen as a navigation destination and hands it a back callback that moves up
 * one level on the shared controller.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.AddBalanceScreen

class AddBalanceRoute(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry arguments are unused here.
        AddBalanceScreen(onBack = { navController.navigateUp() })
    }
}
