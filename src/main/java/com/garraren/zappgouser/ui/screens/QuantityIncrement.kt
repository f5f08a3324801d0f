package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto

/**
 * "+" of a product's quantity row: adds one unit to the same line "-" would take from, so a
 * variant line grows in its own variant and a plain product in its plain line.
 */
internal class QuantityIncrement(private val product: ProductDto) : () -> Unit {
    override fun invoke() {
        val line = CartStore.lines().firstOrNull { (it.originalProductId ?: it.product.id) == product.id }
        CartStore.add(product, 1, line?.variant)
    }
}
