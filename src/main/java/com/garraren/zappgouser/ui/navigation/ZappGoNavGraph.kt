/*
 * Registers two composable destinations, "main" showing MainScreen and "search" showing
 * SearchScreen, on a NavGraphBuilder.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garraren.zappgouser.ui.screens.SearchScreen

/**
 * Kept as an extension-function value, so it runs against whichever NavGraphBuilder invokes it.
 */
internal val zappGoNavGraph = fun NavGraphBuilder.() {
    composable(route = "main") {
        MainScreen()
    }
    composable(route = "search") {
        SearchScreen()
    }
}
