/*
 * Serializable reply for a wishlist toggle; every field defaults, so sparse JSON still decodes.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class WishlistToggleResponse(
    val status: Boolean = false,
    val message: String? = null,
    val data: WishlistToggleData? = null
)
