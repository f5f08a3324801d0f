package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.LoginScreen

/**
 * Navigation destination for login. On success it returns to the screen that asked for login; a
 * product id kept under "pending_add_after_login" on this entry (set by the asking screen after
 * navigating here) is handed on to that screen's entry, which adds it to the cart.
 */
internal class LoginContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoginScreen(
            onLoginSuccess = {
                entry.savedStateHandle.get<Int>("pending_add_after_login")?.let { productId ->
                    navController.previousBackStackEntry?.savedStateHandle?.set("pending_add_after_login", productId)
                }
                navController.popBackStack()
            },
            onNavigateToRegister = { navController.navigate("register") },
            onNavigateToForgotPassword = { navController.navigate("forgot_password") }
        )
    }
}
