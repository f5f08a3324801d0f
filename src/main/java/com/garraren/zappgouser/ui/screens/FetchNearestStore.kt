/*
 * Looks up the store nearest a coordinate; failures are logged, counted in the caller's IntRef,
 * and give null.
 */
package com.garraren.zappgouser.ui.screens

import android.util.Log
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.StoreNearestResponse
import kotlin.jvm.internal.Ref

suspend fun fetchNearestStore(lat: Double, lng: Double, loadErrors: Ref.IntRef): StoreNearestResponse? =
    try {
        ApiClient.api.getNearestStore(lat, lng)
    } catch (e: Exception) {
        Log.e("HomeScreen", "Store API error: ${e.message}", e)
        // The IntRef is changed in place, so the caller sees the increment.
        loadErrors.element++
        null
    }
