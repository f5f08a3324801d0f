/*
 * Loads up to ten home sliders; a thrown exception or absent data or items gives an empty list.
 */
package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.HomeSliderDto

suspend fun fetchHomeSliders(): List<HomeSliderDto> =
    try { ApiClient.api.getHomeSliders(limit = 10).data?.items ?: emptyList() }
    catch (_: Exception) { emptyList() }
