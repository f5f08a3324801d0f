/*
 * Finds the visible slider item nearest the viewport middle and pairs its index with whether a
 * scroll is running. It returns null when nothing is visible.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.lazy.LazyListState

import kotlin.math.abs

internal class ProductQuickViewCenteredItem(
    private val sliderState: LazyListState
) : () -> Pair<Boolean, Int?>? {
    override fun invoke(): Pair<Boolean, Int?>? {
        val layoutInfo = sliderState.layoutInfo
        val visible = layoutInfo.visibleItemsInfo
        if (visible.isEmpty()) return null
        // For example, offsets 0 and 1000 give a center of 500. An item at offset 400 with size
        // 200 also centers at 500, so its distance is 0.
        val center = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
        val centeredItem = visible.minByOrNull { item ->
            val itemCenter = item.offset + item.size / 2
            abs(itemCenter - center)
        }
        return sliderState.isScrollInProgress to centeredItem?.index
    }
}
