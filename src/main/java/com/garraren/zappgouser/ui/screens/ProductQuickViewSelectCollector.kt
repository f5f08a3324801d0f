/*
 * Takes pairs of scrolling state and centered index. Once scrolling stops, it reports the centered
 * product as the selection.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableIntState

import com.garraren.zappgouser.data.ProductDto

import kotlinx.coroutines.flow.FlowCollector

internal class ProductQuickViewSelectCollector(
    private val sliderProducts: List<ProductDto>,
    private val onSelectProduct: (Int) -> Unit,
    private val currentProductId: MutableIntState
) : FlowCollector<Pair<Boolean, Int?>> {
    override suspend fun emit(value: Pair<Boolean, Int?>) {
        val (scrolling, centerIndex) = value
        if (scrolling || centerIndex == null) return
        val sp = sliderProducts.getOrNull(centerIndex) ?: return
        // Comparing against the stored id skips repeat selections. The id is stored before the
        // callback runs.
        if (sp.id != currentProductId.intValue) {
            currentProductId.intValue = sp.id
            onSelectProduct(sp.id)
        }
    }
}
