package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

import com.garraren.zappgouser.data.ProductDto

/**
 * Same as VariantDialogSelectorFirst: it overwrites the selection and never clears it.
 */
internal class VariantDialogSelectorSecond(val variantDialogProduct: MutableState<ProductDto?>) :
    Function1<ProductDto, Unit> {
    override  operator fun invoke(clickedProduct: ProductDto) {
        variantDialogProduct.value = clickedProduct
    }
}
