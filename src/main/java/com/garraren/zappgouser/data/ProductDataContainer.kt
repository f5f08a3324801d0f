/*
 * Holds a product list for kotlinx decoding; an absent products key yields null.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class ProductDataContainer(
    val products: List<ProductDto>? = null
)
