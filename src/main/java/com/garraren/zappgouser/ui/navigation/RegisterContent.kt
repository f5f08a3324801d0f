package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.ui.screens.RegisterScreen

/**
 * Navigation destination for registration, opened from login. Signed in by the registration, the
 * user returns past login to the screen that asked for it, through "verify_phone" first while the
 * phone is not verified; otherwise back to login.
 */
internal class RegisterContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        RegisterScreen(
            onRegisterSuccess = {
                if (UserSession.isLoggedIn && UserSession.phoneVerified == 0) navController.navigate("verify_phone") { popUpTo("login") { inclusive = true } }
                else if (UserSession.isLoggedIn) navController.popBackStack("login", inclusive = true)
                else navController.popBackStack()
            },
            onNavigateToLogin = { navController.popBackStack() }
        )
    }
}
