package com.garraren.zappgouser.ui.navigation

import androidx.navigation.NavHostController

/**
 * A logged-out add: opens login and keeps the product id under "pending_add_after_login" on the
 * login entry; LoginContent hands it back to the asking screen's entry on success, where the
 * screen adds it to the cart.
 */
internal class RequireLoginAction(private val navController: NavHostController) : (Int) -> Unit {
    override fun invoke(productId: Int) {
        navController.navigate("login")
        navController.currentBackStackEntry?.savedStateHandle?.set("pending_add_after_login", productId)
    }
}
