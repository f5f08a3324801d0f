/*
 * Wraps the deletion screen for the navigation host; once the screen reports success, it logs out
 * the session, clears the API token and resets navigation to Home.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.ui.screens.DeleteAccountScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Navigation destination for account deletion. A deleted account signs the user out the same way
 * as logout and returns home with the back stack cleared.
 */
internal class DeleteAccountContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Captured by onDeleted, which runs outside composition.
        val ctx = LocalContext.current
        // Background logout runs on a standalone IO scope, so popping this screen does not cancel
        // it.
        DeleteAccountScreen(
            onBack = { navController.popBackStack() },
            onDeleted = {
                UserSession.logout(ctx)
                ApiClient.setAuthToken(null)
                CoroutineScope(Dispatchers.IO).launch { logoutInBackground(ctx) }
                navController.navigate(BottomNavItem.Home.route) {
                    // Popping up to id 0 inclusively clears the back stack, leaving Home as the
                    // only entry.
                    popUpTo(0) { inclusive = true }
                }
            }
        )
    }
}
