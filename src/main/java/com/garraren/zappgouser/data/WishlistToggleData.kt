/*
 * Decodes the JSON key is_wishlisted into isWishlisted, which is false when the key is absent.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WishlistToggleData(
    @SerialName("is_wishlisted") val isWishlisted: Boolean = false
)
