/*
 * Builds a click callback that passes the selected variant to onVariantSelected and does nothing
 * when none is selected.
 */
package com.garraren.zappgouser.ui.components

import androidx.compose.runtime.MutableState
import com.garraren.zappgouser.data.ProductVariantDto

internal fun VariantSelectAction(
    selectedVariantState: MutableState<ProductVariantDto?>,
    onVariantSelected: (ProductVariantDto) -> Unit,
): () -> Unit {
    return {
        // State is read each time the callback runs, so it uses the latest selection.
        selectedVariantState.value?.let(onVariantSelected)
    }
}
