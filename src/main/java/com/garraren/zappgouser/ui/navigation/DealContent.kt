package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.DealProductsScreen

/**
 * Navigation destination for a deal's reward products.
 * A function returning the destination's content lambda (not a class implementing the composable
 * function type, whose compiled invoke the navigation host cannot call).
 */
internal fun DealContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry ->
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
