package com.garraren.zappgouser.ui.screens


import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.ApiResponse
import com.garraren.zappgouser.data.CategoriesListResponse
import com.garraren.zappgouser.data.DealDto
import com.garraren.zappgouser.data.HomeSliderDto
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductsListResponse
import com.garraren.zappgouser.data.StoreNearestResponse
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * The home screen's requests, each wrapped in a Result: any exception, network or decoding, comes
 * back as a failure instead of being thrown, so the caller picks its own fallback.
 */
object ZappgoApi {

    /** Through the file-level fetchNearestStore, which logs a failure; its count is not kept here. */
    suspend fun fetchNearestStore(lat: Double, lng: Double): Result<StoreNearestResponse> =
        com.garraren.zappgouser.ui.screens.fetchNearestStore(lat, lng, Ref.IntRef())?.let { Result.success(it) }
            ?: Result.failure(IOException("Store lookup failed"))

    suspend fun fetchCategories(): Result<CategoriesListResponse> =
        runCatching { ApiClient.api.getCategories() }

    /** A null storeId asks for products of every store. */
    suspend fun fetchProducts(categoryId: Int? = null, storeId: Int? = null): Result<ProductsListResponse> =
        runCatching { ApiClient.api.getProducts(categoryId = categoryId, storeId = storeId) }

    /** The file-level fetchHomeSliders already turns a failure or missing data into an empty list. */
    suspend fun fetchHomeSliders(): Result<List<HomeSliderDto>> =
        Result.success(com.garraren.zappgouser.ui.screens.fetchHomeSliders())

    /** The deal banners; missing data gives an empty list, not a failure. */
    suspend fun fetchHomeDeals(): Result<List<DealDto>> =
        runCatching { ApiClient.api.getDeals().data?.items ?: emptyList() }

    /**
     * The flash-deal products of a [status] (e.g. "today") for the store, their list as data. The
     * envelope's flags and message are passed through.
     */
    suspend fun fetchHomeDeals(status: String, storeId: Int?): Result<ApiResponse<List<ProductDto>>> =
        runCatching {
            val resp = ApiClient.api.getFlashDeals(storeId = storeId, status = status)
            ApiResponse(success = resp.success, status = resp.status, message = resp.message, data = resp.data?.items)
        }
}
