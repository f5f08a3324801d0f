/*
 * Handles an add-to-cart tap on a product card. A logged-out user goes to the login callback with
 * the product id. Otherwise, unless adding is locked, a product without variants is added at
 * quantity one, and one with variants opens the variant dialog.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.UserSession

internal class ProductCardAddToCart(
    private val onRequireLogin: (Int) -> Unit,
    private val product: ProductDto,
    private val isAddLocked: Boolean,
    private val hasVariants: Boolean,
    private val dealFixedPrice: Double?,
    private val isLoadingVariants: MutableState<Boolean>,
    private val showVariantDialog: MutableState<Boolean>
) {
    operator fun invoke() {
        if (!UserSession.isLoggedIn()) {
            onRequireLogin(product.id)
            return
        }
        if (isAddLocked) return
        if (!hasVariants) {
            // A deal price replaces fixedPrice on a copy, so the card's own product is left
            // unchanged.
            val cartProduct = dealFixedPrice?.let { deal ->
                product.copy(fixedPrice = deal)
            } ?: product
            CartStore.add(cartProduct, 1)
        } else {
            isLoadingVariants.value = true
            showVariantDialog.value = true
        }
    }
}
