package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.garraren.zappgouser.ui.screens.HomeScreen
import java.net.URLEncoder

@Composable
fun AnimatedContentScope.HomeRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Recomposes whenever the current back stack entry changes, so the pending flag below is
    // re-read.
    val backStackEntryState by navController.currentBackStackEntryAsState()
    // Shop id stored under this key; null when absent. onPendingAddConsumed resets it so it is
    // handled only once.
    val pendingAddAfterLogin =
        backStackEntryState?.savedStateHandle?.get<Int?>("pending_add_after_login")
    // Category links are URL-encoded so slashes stay inside one route segment; categories without
    // a link open "shops".
    HomeScreen(
        onNavigateProfile = { navController.navigate(BottomNavItem.Profile.route) { launchSingleTop = true; restoreState = true } },
        onNavigateWishlist = { navController.navigate("wishlist") },
        onCategoryClick = { cat -> cat.fileLink?.let { link -> val enc = URLEncoder.encode(link, "UTF-8"); navController.navigate("shops_by_category/$enc") } ?: navController.navigate("shops") },
        onNavigateCouponDetail = { couponId -> navController.navigate("coupons/$couponId") },
        onProductClick = { shopId, productId -> navController.navigate("product_details/$shopId/$productId") },
        onShopClick = { shopId -> navController.navigate("shop_details/$shopId") },
        pendingAddShopId = pendingAddAfterLogin,
        onPendingAddConsumed = { navController.currentBackStackEntry?.savedStateHandle?.set("pending_add_after_login", null) },
        onNavigateWallet = { navController.navigate(BottomNavItem.Profile.route) { launchSingleTop = true; restoreState = true } },
        onAddMoneyClick = { navController.navigate("add_balance") }
    )
}
