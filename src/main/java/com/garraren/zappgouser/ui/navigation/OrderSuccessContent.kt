package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.OrderSuccessScreen

/**
 * Navigation destination of the order success screen; orderId is an Int argument, orderNumber a
 * String.
 */
internal class OrderSuccessContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val orderId = entry.arguments?.getInt("orderId") ?: 0
        OrderSuccessScreen(
            orderNumber = entry.arguments?.getString("orderNumber") ?: orderId.toString(),
            onViewOrder = { navController.navigate("order_details/$orderId") },
            onContinueShopping = {
                navController.navigate(BottomNavItem.Home.route) {
                    popUpTo(BottomNavItem.Home.route, PopUpToInclusive)
                }
            }
        )
    }
}
