package com.garraren.zappgouser.ui.navigation

import android.widget.Toast
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garraren.zappgouser.data.AddressStore
import com.garraren.zappgouser.ui.screens.AddAddressScreen

/**
 * Navigation destination for the add-address form, started from the route's initial address and
 * point. "Change" opens the address picker; the point picked there (handed back in this entry's
 * saved state) restarts the form from it. A saved address returns to the opener.
 */
internal class AddAddressContent(private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val context = LocalContext.current
        val saveScope = rememberCoroutineScope()
        val handle = entry.savedStateHandle
        val picked = handle.get<String>("picked_address")
        // The point arguments are read as text, so either a string or a number type declares them.
        @Suppress("DEPRECATION")
        val argLat = entry.arguments?.get("initialLat")?.toString()?.toDoubleOrNull()
        @Suppress("DEPRECATION")
        val argLng = entry.arguments?.get("initialLng")?.toString()?.toDoubleOrNull()
        val initialAddress = picked ?: entry.arguments?.getString("initialAddress") ?: ""
        val initialLat = if (picked != null) handle.get<Double>("picked_lat") else argLat
        val initialLng = if (picked != null) handle.get<Double>("picked_lng") else argLng

        // The form reads its initial values once, so a new point starts a new form.
        key(initialAddress, initialLat, initialLng) {
            AddAddressScreen(
                onBackClick = { navController.popBackStack() },
                onSaveAddress = { name, phone, address, landmark, pincode, city, state, type, lat, lon ->
                    AddressStore.saveAddress(
                        scope = saveScope,
                        context = context,
                        name = name,
                        phone = phone,
                        addressLine = address,
                        landmark = landmark,
                        city = city,
                        state = state,
                        pincode = pincode,
                        type = type,
                        lat = lat,
                        lon = lon,
                        onSuccess = { navController.popBackStack() },
                        onError = { message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
                    )
                },
                onPickOnMapClick = { navController.navigate("address_picker") },
                initialAddress = initialAddress,
                initialLat = initialLat,
                initialLng = initialLng
            )
        }
    }
}
