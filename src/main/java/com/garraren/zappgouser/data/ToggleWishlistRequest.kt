/*
 * Wishlist toggle request body; productId serializes under the key product_id.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ToggleWishlistRequest(
    @SerialName("product_id") val productId: Int,
)
