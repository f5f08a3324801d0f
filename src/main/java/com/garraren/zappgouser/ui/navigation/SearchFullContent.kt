package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.SearchScreen

/**
 * Navigation destination for product search from the categories tab; a result opens its page.
 */
internal fun SearchFullContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    run {
        SearchScreen(
            onBack = { navController.popBackStack() },
            onProductClick = { productId -> navController.navigate("product/$productId") },
            onRequireLogin = { navController.navigate("login") }
        )
    }
}
