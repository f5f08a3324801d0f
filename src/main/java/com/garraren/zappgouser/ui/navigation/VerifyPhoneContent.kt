package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.VerifyPhoneScreen

/**
 * Navigation destination for phone verification; both a verified phone and Back return to the
 * screen that opened it.
 */
internal class VerifyPhoneContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        VerifyPhoneScreen(
            onVerified = { navController.popBackStack() },
            onBack = { navController.popBackStack() }
        )
    }
}
