package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Property names double as JSON keys, so renaming one changes the request body.
 */
@Serializable
data class AddToCartRequest(
    val product_id: Int,
    val quantity: Int,
    val store_id: Int? = null,    // optional, can be null
    val variant_id: Int? = null   // optional, can be null
)
