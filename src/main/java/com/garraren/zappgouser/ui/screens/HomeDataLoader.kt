/*
 * Loads home screen data in the caller's coroutine scope and writes each result into the Compose
 * state holders it is given. The nearest store and categories are fetched in parallel first. The
 * product and today's-deals requests need the store id, so they start only after the store call
 * completes. Failures of the store and all-products calls, or a null categories response, add to
 * loadErrors; other failures fall back to empty lists.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import com.garraren.zappgouser.data.CategoryDto
import com.garraren.zappgouser.data.DealDto
import com.garraren.zappgouser.data.HomeSliderDto
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.StoreNearestResponse
import com.garraren.zappgouser.data.StoreSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.loadHomeData(
    loadErrors: Ref.IntRef,
    lat: Double,
    lng: Double,
    nearestStore: MutableState<StoreNearestResponse?>,
    storeId: MutableState<Int?>,
    categories: MutableState<List<CategoryDto>>,
    categoryProducts: MutableState<Map<Int, List<ProductDto>>>,
    products: MutableState<List<ProductDto>>,
    trendingProducts: MutableState<List<ProductDto>>,
    sliders: MutableState<List<HomeSliderDto>>,
    flashDeals: MutableState<List<ProductDto>>,
    deals: MutableState<List<DealDto>>,
) {
    val storeDeferred = async { ZappgoApi.fetchNearestStore(lat, lng).onFailure { loadErrors.element++ }.getOrNull() }
    // A categories failure is not counted here; it is counted at the check below once the null
    // result is seen.
    val catsDeferred = async { ZappgoApi.fetchCategories().onFailure { }.getOrNull() }

    val storeResp = storeDeferred.await()
    if (storeResp != null) {
        nearestStore.value = storeResp
        // The store is only used when delivery is not explicitly unavailable and the response is ok
        val isAvailable = storeResp.data?.deliveryAvailable != false && storeResp.ok
        val sid = if (isAvailable) storeResp.data?.store?.id else null
        storeId.value = sid
        StoreSession.setStore(sid)
    }
    // If the store call failed, storeId is left untouched, so sid may still hold the value from an
    // earlier load.
    val sid = storeId.value

    val catsResp = catsDeferred.await()
    val catList = catsResp?.data?.take(10).orEmpty()
    categories.value = catList
    if (catList.isEmpty() && catsResp == null) {
        loadErrors.element++
    }

    // Only the first four categories get product requests, each kept to four items; failed ones
    // yield empty lists that are filtered out below.
    val catProductJobs = catList.take(4).map { category ->
        async {
            category.id to (ZappgoApi.fetchProducts(categoryId = category.id, storeId = sid).onFailure { }.getOrNull()?.resolvedProducts()?.take(4).orEmpty())
        }
    }
    val allProductsDeferred = async { ZappgoApi.fetchProducts(storeId = sid).onFailure { loadErrors.element++ }.getOrNull() }
    val slidersDeferred = async { ZappgoApi.fetchHomeSliders().onFailure { }.getOrDefault(emptyList()) }
    val dealsTodayDeferred = async {
        ZappgoApi.fetchHomeDeals(status = "today", storeId = sid).onFailure { }.getOrNull()?.data.orEmpty()
    }
    val dealsDeferred = async { ZappgoApi.fetchHomeDeals().onFailure { }.getOrDefault(emptyList()) }

    categoryProducts.value = catProductJobs.awaitAll()
        .filter { (_, items) -> items.isNotEmpty() }
        .toMap()

    val allProductsResponse = allProductsDeferred.await()
    val allProducts = allProductsResponse?.resolvedProducts().orEmpty()
    products.value = allProducts.take(6)
    // With 8 products, products gets indices 0–5 and trending gets 6–7; with 4 products, drop(6)
    // is empty, so trending repeats those same 4.
    trendingProducts.value = allProducts.drop(6).take(5).ifEmpty { allProducts.take(5) }

    sliders.value = slidersDeferred.await()
    flashDeals.value = dealsTodayDeferred.await()
    deals.value = dealsDeferred.await()
}
