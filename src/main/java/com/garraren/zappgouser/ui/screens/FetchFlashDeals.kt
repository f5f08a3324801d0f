/*
 * Loads up to ten flash deals for an optional store; any exception or missing data gives an empty
 * list.
 */
package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.ProductDto

suspend fun fetchFlashDeals(sid: Int?): List<ProductDto> =
    try { ApiClient.api.getFlashDeals(limit = 10, storeId = sid).data?.items ?: emptyList() }
    catch (_: Exception) { emptyList() }
