package com.garraren.zappgouser.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.ui.screens.AddressPickerScreen

/**
 * Navigation destination for the address picker. The chosen point goes back to the entry that
 * opened the picker, under "picked_address", "picked_lat" and "picked_lng" of its saved state; that
 * screen knows from its own state what it asked for (pickerType is for the opener's bookkeeping).
 */
internal class AddressPickerContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        AddressPickerScreen(
            title = entry.arguments?.getString("title") ?: "Select Location",
            buttonText = entry.arguments?.getString("buttonText") ?: "Confirm Location",
            onBack = { navController.popBackStack() },
            onConfirm = { address, lat, lng ->
                navController.previousBackStackEntry?.savedStateHandle?.let { handle ->
                    handle["picked_address"] = address
                    handle["picked_lat"] = lat
                    handle["picked_lng"] = lng
                }
                navController.popBackStack()
            }
        )
    }
}
