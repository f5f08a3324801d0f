/*
 * Holds flash-deal products; a missing "items" field decodes as empty.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class FlashDealsData(
    val items: List<ProductDto> = emptyList()
)
