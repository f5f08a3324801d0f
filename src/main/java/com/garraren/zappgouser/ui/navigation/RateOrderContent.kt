package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.RateOrderScreen

/**
 * Navigation destination of rating an order; orderId is an Int argument.
 */
internal class RateOrderContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        RateOrderScreen(
            orderId = entry.arguments?.getInt("orderId") ?: 0,
            onBack = PopBackStackAction(navController)
        )
    }
}
