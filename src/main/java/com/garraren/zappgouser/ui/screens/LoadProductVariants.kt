package com.garraren.zappgouser.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto

/**
 * Loads the product's variants from its detail and opens the picker when there is at least one.
 * A failure leaves the list empty and the picker closed; the loading flag is cleared either way.
 */
internal suspend fun loadProductVariants(
    product: ProductDto,
    variants: MutableState<List<ProductVariantDto>>,
    isLoadingVariants: MutableState<Boolean>,
    showVariantPicker: MutableState<Boolean>
) {
    try {
        val data = ApiClient.api.getProductDetail(product.id).data
        variants.value = data?.variants ?: data?.product?.variants ?: product.variants.orEmpty()
    } catch (e: Exception) {
        Log.e("ProductVariants", "Variants of ${product.id} failed: ${e.message}", e)
        variants.value = emptyList()
    } finally {
        isLoadingVariants.value = false
    }
    showVariantPicker.value = variants.value.isNotEmpty()
}
