/*
 * Scrolls the quick-view slider to the opened product only once, using a flag that is kept outside
 * this class.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.garraren.zappgouser.data.ProductDto

internal class ProductQuickViewInitialScroll(
    private val sliderProducts: List<ProductDto>,
    private val sliderState: LazyListState,
    private val initialScrolled: MutableState<Boolean>,
    private val productId: Int
) {
    suspend operator fun invoke() {
        if (!initialScrolled.value) {
            val idx = sliderProducts.indexOfFirst { it.id == productId }
            if (idx >= 0) sliderState.scrollToItem(idx)
            // The flag is set even when no product matches, so the scroll is not tried again.
            initialScrolled.value = true
        }
    }
}
