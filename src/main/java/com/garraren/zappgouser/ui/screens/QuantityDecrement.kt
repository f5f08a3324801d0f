package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto

/**
 * "-" of a product's quantity row: takes one unit off the first cart line of the product, whichever
 * variant it holds; the line goes when it reaches 0.
 */
internal class QuantityDecrement(private val product: ProductDto) : () -> Unit {
    override fun invoke() {
        CartStore.decrementAnyVariant(product.id)
    }
}
