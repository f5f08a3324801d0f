/*
 * Wraps the policy screen for the navigation host; its only action, Back, pops one entry so the
 * opener shows again.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.CancellationPolicyScreen

/** Navigation destination for the refund and cancellation policy. */
internal class CancellationPolicyContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The screen takes no route arguments, so scope and entry are not read.
        CancellationPolicyScreen(onBack = { navController.popBackStack() })
    }
}
