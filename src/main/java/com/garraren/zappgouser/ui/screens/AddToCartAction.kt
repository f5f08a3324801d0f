/*
 * Click handler for an add-to-cart control. Logged-out users go to the login callback; otherwise
 * the product goes to onAddClick or one unit goes straight into CartStore.
 */
package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.UserSession

class AddToCartAction(
    private val onRequireLogin: () -> Unit,
    private val product: ProductDto,
    private val onAddClick: (ProductDto) -> Unit
) : (() -> Unit) {
    override fun invoke() {


        val loggedIn = UserSession.isLoggedIn()
        if (!loggedIn) {
            onRequireLogin()
            return
        }
        // Products with variants go through the variant picker instead of the cart directly
        val hasVariants =
            (product.variantCount ?: 0) > 0 || (product.hasVariants ?: 0) > 0 || product.defaultVariantId != null
        if (hasVariants) onAddClick(product)
        else CartStore.add(product, 1)
    }
}
