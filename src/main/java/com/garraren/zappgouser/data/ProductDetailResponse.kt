package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

// ── Top-level response ────────────────────────────────────────────────────────
@Serializable
data class ProductDetailResponse(
    val status:  Boolean                 = false,
    val message: String?                 = null,
    val data:    ProductDetailData?      = null,
) { val success get() = status }
