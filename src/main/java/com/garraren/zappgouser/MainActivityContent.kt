package com.garraren.zappgouser

import android.Manifest
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garraren.zappgouser.ui.navigation.zappGoNavGraph

/** The activity's whole UI: the start flow, asking for location through the registered request. */
@Composable
internal fun MainActivity.mainActivityContent() {
    AppFlow(onRequestLocationPermission = {
        requestLocationPermission.launch(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        )
    })
}

/** Start flow: "splash", then "location_permission" when needed, then the main graph. */
internal fun appFlowGraph(
    ctx: Context,
    navController: NavHostController,
    onRequestLocationPermission: () -> Unit
): NavGraphBuilder.() -> Unit = {
    val splash = AppFlowSplashRoute(ctx, navController)
    val location = AppFlowLocationRoute(onRequestLocationPermission, ctx, navController)
    composable("splash") { splash(this, it) }
    composable("location_permission") { location(this, it) }
    zappGoNavGraph(this)
}
