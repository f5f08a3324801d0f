package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.garraren.zappgouser.ui.screens.HomeScreen
import android.net.Uri

@Composable
fun AnimatedContentScope.HomeRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Recomposes whenever the current back stack entry changes, so the pending product id below
    // is re-read.
    val backStackEntryState by navController.currentBackStackEntryAsState()
    // Product id kept under this key while the user logs in to add it; null when absent. onPendingAddConsumed resets it so it is
    // handled only once.
    val pendingAddAfterLogin =
        backStackEntryState?.savedStateHandle?.get<Int?>("pending_add_after_login")
    // Category names are Uri-encoded so slashes and spaces stay inside one route segment; a shop
    // opens the store's categories tab, a deal its products.
    HomeScreen(
        onNavigateProfile = { navController.navigate(BottomNavItem.Profile.route) { launchSingleTop = true; restoreState = true } },
        onNavigateWishlist = { navController.navigate("wishlist") },
        onCategoryClick = { cat -> navController.navigate("category/${cat.id}/${Uri.encode(cat.name)}") },
        onNavigateCouponDetail = { deal -> navController.navigate("deal/${deal.id}/${Uri.encode(deal.title)}") },
        onProductClick = { shopId, productId -> navController.navigate("product/$productId") },
        onShopClick = { shopId -> navController.navigate(BottomNavItem.Category.route) },
        pendingAddProductId = pendingAddAfterLogin,
        onPendingAddConsumed = { navController.currentBackStackEntry?.savedStateHandle?.set("pending_add_after_login", null) },
        onNavigateWallet = { navController.navigate(BottomNavItem.Profile.route) { launchSingleTop = true; restoreState = true } },
        onAddMoneyClick = { navController.navigate("add_balance") },
        onRequireLogin = RequireLoginAction(navController)
    )
}
