package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One line of an order; product_id is the parent product and price the unit price.
 */
@Serializable
data class OrderDetailItem(
    @SerialName("product_id") val productId: Int,
    @SerialName("product_name") val productName: String? = null,
    @SerialName("product_image") val productImage: String? = null,
    val quantity: Int = 0,
    val price: Double = 0.0
)
