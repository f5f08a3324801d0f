package com.garraren.zappgouser.ui.screens

import android.util.Log
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.ProductsListResponse
import kotlin.jvm.internal.Ref

/** Fetches home products for the store, falling back to a request without store filter on failure. */
suspend fun fetchHomeProducts(
    sid: Int?,
    loadErrors: Ref.IntRef
): ProductsListResponse? {
    try {
        return ApiClient.api.getProducts(
            storeId = sid,
            limit = 12
        )
    } catch (e: Exception) {
        Log.e("HomeScreen", "Home products API error (store=$sid): ${e.message}", e)
    }

    return try {
        // Retries without sid, so products from any store may be returned.
        ApiClient.api.getProducts(limit = 12)
    } catch (e: Exception) {
        Log.e("HomeScreen", "Home products fallback error: ${e.message}", e)
        // Counted only when the unfiltered retry also fails. A failed store-filtered request alone
        // is just logged.
        loadErrors.element++
        null
    }
}
