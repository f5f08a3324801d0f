package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.SearchScreen

/**
 * Navigation destination for product search from the categories tab; a result opens its page.
 * A function returning the destination's content lambda (not a class implementing the composable
 * function type, whose compiled invoke the navigation host cannot call).
 */
internal fun SearchFullContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry ->
        SearchScreen(
            onBack = { navController.popBackStack() },
            onProductClick = { productId -> navController.navigate("product/$productId") },
            onRequireLogin = { navController.navigate("login") }
        )
    }
