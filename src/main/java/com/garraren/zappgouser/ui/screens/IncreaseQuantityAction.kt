package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto

/**
 * Quick view "+": AddToCartAction's rule (logged out asks for login; a product its counts flag as
 * having variants opens the picker, so the unit goes to a chosen variant; otherwise one unit is
 * added). [variants] are only loaded for such a product, so the counts alone decide.
 */
internal fun IncreaseQuantityAction(
    onRequireLogin: () -> Unit,
    product: ProductDto,
    @Suppress("UNUSED_PARAMETER") variants: MutableState<List<ProductVariantDto>>,
    showVariantPicker: MutableState<Boolean>
) = AddToCartAction(onRequireLogin, product) { showVariantPicker.value = true }()
