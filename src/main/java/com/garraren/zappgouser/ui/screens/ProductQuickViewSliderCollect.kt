/*
 * Turns slider layout changes into product selections. The centered-item reading is watched as a
 * flow, empty readings and repeats are dropped, and the rest go to the select collector.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow

import com.garraren.zappgouser.data.ProductDto

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

internal class ProductQuickViewSliderCollect(
    private val sliderState: LazyListState,
    private val sliderProducts: List<ProductDto>,
    private val onSelectProduct: (Int) -> Unit,
    private val currentProductId: MutableIntState
) {
    suspend operator fun invoke() {
        // The snapshot flow does not complete by itself, so collect suspends until the calling
        // coroutine is cancelled.
        snapshotFlow { ProductQuickViewCenteredItem(sliderState)() }
            .filterNotNull()
            .distinctUntilChanged()
            .collect(ProductQuickViewSelectCollector(sliderProducts, onSelectProduct, currentProductId))
    }
}
