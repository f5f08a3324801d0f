package com.garraren.zappgouser.ui.navigation

import androidx.navigation.NavHostController

/**
 * Back callback of the Pro trip tracking screen: returns to the screen that opened it.
 */
class OrderTrackingBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
