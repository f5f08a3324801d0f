package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.ProductDetailsScreen

/**
 * Navigation destination for one product's page; related products open their own page on top.
 */
internal fun ProductContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    run {
        ProductDetailsScreen(
            productId = entry.arguments?.getInt("productId") ?: 0,
            onBack = { navController.popBackStack() },
            onProductClick = { productId -> navController.navigate("product/$productId") },
            onRequireLogin = RequireLoginAction(navController),
            pendingAddProductId = entry.savedStateHandle.get<Int>("pending_add_after_login"),
            onConsumePendingAdd = { entry.savedStateHandle["pending_add_after_login"] = null }
        )
    }
}
