package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.OrderDetailsScreen

/**
 * Navigation destination of one order's details; orderId is an Int argument.
 */
internal class OrderDetailsContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        OrderDetailsScreen(
            orderId = entry.arguments?.getInt("orderId") ?: 0,
            onBack = PopBackStackAction(navController)
        )
    }
}
