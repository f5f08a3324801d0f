/*
 * Shows SavedAddressesScreen as a navigation destination; its back button calls navigateUp on the
 * shared controller, the same pattern AddBalanceRoute uses.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.SavedAddressesScreen

class SavedAddressesRoute(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry parameters are not used.
        SavedAddressesScreen(onBackClick = { navController.navigateUp() })
    }
}
