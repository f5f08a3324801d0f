/*
 * Holds one serializable order line; none of its three fields has a default, so decoding requires
 * all of them.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class OrderItem(
    val product_id: Int,
    val quantity: Int,
    val price: Double
)
