/*
 * Handles a tap on a product grid card's add button. A guest is sent to the login callback with
 * the product id. A product with variants fetches its variants or reopens the picker, using
 * Compose state it shares with the card. Any other product has its cart quantity raised by one.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto
import com.garraren.zappgouser.data.UserSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProductGridCardAddAction(
    private val onRequireLogin: (productId: Int) -> Unit,
    private val product: ProductDto,
    private val scope: CoroutineScope,
    private val currentQty: Int,
    private val isLoadingVariants: MutableState<Boolean>,
    private val variants: MutableState<List<ProductVariantDto>>,
    private val showVariantPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!UserSession.isLoggedIn) {
            onRequireLogin(product.id)
            return
        }
        // A product needs a variant choice if either field signals it, and a null count is treated
        // as zero.
        val needsVariants = product.hasVariants == 1 || (product.variantCount ?: 0) > 0
        if (needsVariants) {
            // While loading is set, no second fetch starts. A tap then reopens the picker only if
            // variants are already present.
            if (!isLoadingVariants.value) {
                isLoadingVariants.value = true
                scope.launch {
                    loadProductVariants(product, variants, isLoadingVariants, showVariantPicker)
                }
            } else if (variants.value.isNotEmpty()) {
                showVariantPicker.value = true
            }
        } else {
            // Builds on the caller's snapshot of the quantity, so a quantity of 2 becomes 3.
            CartStore.setQuantity(product, currentQty + 1)
        }
    }
}
