/*
 * Routes the orders screen's actions to navigation, picking the tracking destination by courier
 * type and putting the order id in the route.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.OrdersScreen

@Composable
fun AnimatedContentScope.OrdersRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    OrdersScreen(
        onNavigateToTracking = { orderId, isProCourier ->
            if (isProCourier) {
                // Pro courier orders get the dedicated tracking route; for example, order 42
                // becomes pro_tracking/42.
                navController.navigate("pro_tracking/$orderId")
            } else {
                // Other orders open order details, the same route that onOrderDetails opens.
                navController.navigate("order_details/$orderId")
            }
        },
        onNavigateToRateOrder = { orderId ->
            navController.navigate("rate_order/$orderId")
        },
        onOrderDetails = { orderId ->
            navController.navigate("order_details/$orderId")
        }
    )
}
