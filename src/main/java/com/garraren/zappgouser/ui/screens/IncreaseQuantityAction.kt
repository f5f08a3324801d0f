package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto
import com.garraren.zappgouser.data.UserSession

/**
 * Quick view "+": logged out asks for login; a product with variants (loaded, or flagged by its
 * counts as AddToCartAction reads them) opens the picker so the unit goes to a chosen variant;
 * otherwise one unit is added.
 */
internal fun IncreaseQuantityAction(
    onRequireLogin: () -> Unit,
    product: ProductDto,
    variants: MutableState<List<ProductVariantDto>>,
    showVariantPicker: MutableState<Boolean>
) {
    if (!UserSession.isLoggedIn) {
        onRequireLogin()
        return
    }
    val hasVariants = variants.value.isNotEmpty() || (product.variantCount ?: 0) > 0 ||
        (product.hasVariants ?: 0) > 0 || product.defaultVariantId != null
    if (hasVariants) showVariantPicker.value = true
    else CartStore.add(product, 1)
}
