/*
 * Finishes an add deferred until login: once logged in with a pending id matching this product, it
 * adds one unit at any deal price.
 */
package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto

internal class ProductCardPendingAdd(
    private val isLoggedIn: Boolean,
    private val pendingAddProductId: Int?,
    private val product: ProductDto,
    private val dealFixedPrice: Double?,
    private val onConsumePendingAdd: () -> Unit
) {
    operator fun invoke() {
        if (isLoggedIn && pendingAddProductId == product.id) {
            val cartProduct = dealFixedPrice?.let { deal ->
                product.copy(fixedPrice = deal)
            } ?: product
            CartStore.add(cartProduct, 1)
            // Clearing the pending request stops a later call from adding the product again.
            onConsumePendingAdd()
        }
    }
}
