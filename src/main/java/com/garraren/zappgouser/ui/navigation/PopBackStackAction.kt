/*
 * Wraps a popBackStack call on the given controller as a reusable callback.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.navigation.NavHostController

class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
