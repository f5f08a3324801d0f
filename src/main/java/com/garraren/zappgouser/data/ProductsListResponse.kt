package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload missing any key still decodes, and one with neither flag
 * reads as not ok.
 */
@Serializable
data class ProductsListResponse(
    val success: Boolean = false,
    val message: String? = null,
    val products: List<ProductDto>? = null,
    val pagination: PaginationData? = null,
    val data: ProductDataContainer? = null,
    val status: Boolean? = null
) {
    // Either the "success" or the "status" flag may mark a successful response
    val ok: Boolean get() = success || status == true

    // Products may come at the top level or nested inside "data"
    fun resolvedProducts(): List<ProductDto> =
        products ?: data?.products ?: emptyList()
}
