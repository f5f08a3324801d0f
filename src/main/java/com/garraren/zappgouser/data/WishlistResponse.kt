/*
 * Decodes a wishlist reply; absent keys fall back to false or null.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class WishlistResponse(
    val status: Boolean = false,
    val message: String? = null,
    val data: List<ProductDto>? = null
)
