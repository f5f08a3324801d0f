package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.util.Log
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The device position for the home store lookup: the last known fix, else a fresh balanced one
 * within 5 s; null when neither comes or the lookup fails (e.g. no permission).
 */
internal suspend fun fetchHomeLocation(context: Context): LatLng? =
    try {
        val fused = LocationServices.getFusedLocationProviderClient(context)
        val location = fused.lastLocation.await()
            ?: withTimeoutOrNull(5000L) { fused.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null).await() }
        location?.let { LatLng(it.latitude, it.longitude) }
    } catch (e: Exception) {
        Log.e("HomeScreen", "Location error: ${e.message}", e)
        null
    }
