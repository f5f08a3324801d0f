/*
 * A click callback that stores the clicked product in the shared nullable state, replacing any
 * earlier one, and never sets it back to null.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

import com.garraren.zappgouser.data.ProductDto

internal class VariantDialogSelector(val variantDialogProduct: MutableState<ProductDto?>) :
    Function1<ProductDto, Unit> {
    override operator fun invoke(clickedProduct: ProductDto) {
        variantDialogProduct.value = clickedProduct
    }
}
