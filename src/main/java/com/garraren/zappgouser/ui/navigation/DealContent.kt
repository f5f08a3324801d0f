package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.DealProductsScreen

/**
 * Navigation destination for a deal's reward products.
 */
internal fun DealContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    run {
        DealProductsScreen(
            dealId = entry.arguments?.getInt("dealId") ?: 0,
            dealTitle = entry.arguments?.getString("dealTitle").orEmpty(),
            onBackClick = { navController.popBackStack() },
            onProductClick = { product -> navController.navigate("product/${product.id}") },
            onRequireLogin = RequireLoginAction(navController),
            pendingAddProductId = entry.savedStateHandle.get<Int>("pending_add_after_login"),
            onConsumePendingAdd = { entry.savedStateHandle["pending_add_after_login"] = null }
        )
    }
}
