package com.garraren.zappgouser.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.CheckoutScreen

/**
 * Navigation destination of checkout. A placed order replaces the cart and checkout entries with
 * its success screen, so Back from there does not return to the emptied cart.
 */
internal class CheckoutContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CheckoutScreen(
            onBack = PopBackStackAction(navController),
            onOrderPlaced = { orderId, orderNumber ->
                navController.navigate("order_success/$orderId/${Uri.encode(orderNumber)}") {
                    popUpTo(BottomNavItem.Cart.route, PopUpToInclusive)
                }
            }
        )
    }
}
