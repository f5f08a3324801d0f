package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.ForgotPasswordScreen

/**
 * Navigation destination for the password reset, opened from login; both ways out return to login.
 */
internal class ForgotPasswordContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ForgotPasswordScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToLogin = { navController.popBackStack() }
        )
    }
}
