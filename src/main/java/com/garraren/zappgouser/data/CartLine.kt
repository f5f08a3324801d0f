package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Persistent representation of a line in the customer's cart.
 *
 * Stores the full [ProductDto]. [variant] holds the selected [ProductVariantDto]
 * with its own price override.
 */
@Serializable
data class CartLine(
    val product: ProductDto,
    val quantity: Int = 1,
    val variant: ProductVariantDto? = null,
    // Id of the product this line was added for. For variant lines the stored
    // ProductDto.id is the variant id, so this keeps the real product id.
    val originalProductId: Int? = null
)
