package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.CategoryProductsScreen

/**
 * Navigation destination for all products of a category, titled with the category's name.
 */
internal fun CategoryDetailContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    run {
        CategoryProductsScreen(
            categoryId = entry.arguments?.getInt("categoryId") ?: 0,
            subcategoryId = null,
            title = entry.arguments?.getString("categoryName").orEmpty(),
            onBack = { navController.popBackStack() },
            onProductClick = { productId -> navController.navigate("product/$productId") },
            onRequireLogin = RequireLoginAction(navController),
            onCartClick = NavigateToCart(navController),
            pendingAddProductId = entry.savedStateHandle.get<Int>("pending_add_after_login"),
            onConsumePendingAdd = { entry.savedStateHandle["pending_add_after_login"] = null }
        )
    }
}
