/*
 * Builds the profile destination by giving ProfileScreen one callback per menu item, and each
 * callback navigates the shared controller to a route. Logout works differently: it clears the
 * stored session and the API token and starts background work on the IO dispatcher. It then
 * navigates home with the whole back stack removed, so Back cannot return to signed-in screens.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.ui.screens.DialSupportAction
import com.garraren.zappgouser.ui.screens.ProfileScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Navigation destination for the profile screen. Each callback sends its action to a fixed route
 * on the shared controller; Help & Support dials support.
 */
class ProfileRoute(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The context is read during composition because LocalContext cannot be accessed inside
        // the click lambdas, which run outside composition.
        val ctx = LocalContext.current
        ProfileScreen(
            onLogout = {
                UserSession.logout(ctx)
                ApiClient.setAuthToken(null)
                CoroutineScope(Dispatchers.IO).launch {
                    // This runs on a standalone scope, so it is not cancelled when this
                    // destination leaves composition or when the back stack is cleared below.
                    logoutInBackground(ctx)
                }
                navController.navigate(BottomNavItem.Home.route) {
                    // Clear the whole back stack
                    popUpTo(0) { inclusive = true }
                }
            },
            onOrdersClick = { navController.navigate(BottomNavItem.Orders.route) },
            onHelpSupportClick = DialSupportAction(ctx),
            onWishlistClick = { navController.navigate("wishlist") },
            onSavedAddressesClick = { navController.navigate("saved_addresses") },
            onAddBalanceClick = { navController.navigate("add_balance") },
            onTermsClick = { navController.navigate("policy/terms") },
            onCancellationClick = { navController.navigate("policy/cancellation") },
            onDeleteAccountClick = { navController.navigate("delete_account") },
            onLoginClick = { navController.navigate("login") }
        )
    }
}
