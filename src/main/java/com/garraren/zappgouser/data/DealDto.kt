/*
 * Describes a deal decoded from JSON with snake_case keys, carrying its price and cart minimum,
 * start and end text, sort order, banner and a list of ProductDto entries.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, only id and title must be present. Any other missing key falls back to null, or
 * to an empty product list.
 */
@Serializable
data class DealDto(
    val id: Int,
    val title: String,
    val description: String? = null,
    @SerialName("deal_type") val dealType: String? = null,
    @SerialName("fixed_price") val fixedPrice: Double? = null,
    @SerialName("min_cart_amount") val minCartAmount: Double? = null,
    @SerialName("start_at") val startAt: String? = null,
    @SerialName("end_at") val endAt: String? = null,
    @SerialName("sort_order") val sortOrder: Int? = null,
    @SerialName("banner_image") val bannerImage: String? = null,
    val products: List<ProductDto> = emptyList()
)
