/*
 * Turns horizontal drags into single steps through a product slider. The drag block adds up the
 * horizontal distance, and when a drag ends past a threshold it calls goToAdjacent. That call
 * writes the shared current-id state, notifies the caller and scrolls the slider.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.garraren.zappgouser.data.ProductDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * The sum is reset on both end and cancel, so each gesture starts at zero. For example, drags of
 * 20 and 20 add up to 40, which passes 35 and moves one product.
 */
internal fun swipeModifierBlock(
    sliderProducts: List<ProductDto>,
    onSelectProduct: (Int) -> Unit,
    scope: CoroutineScope,
    currentProductIdState: MutableIntState,
    sliderState: LazyListState
): suspend PointerInputScope.() -> Unit = {
    var acc = 0f
    detectHorizontalDragGestures(
        onDragEnd = {
            val threshold = 35f
            if (abs(acc) >= threshold) {
                // A positive total means the finger moved right.
                if (acc > 0f) {
                    // right swipe -> previous
                    goToAdjacent(sliderProducts, onSelectProduct, scope, currentProductIdState, sliderState, -1)
                } else {
                    // left swipe -> next
                    goToAdjacent(sliderProducts, onSelectProduct, scope, currentProductIdState, sliderState, 1)
                }
            }
            acc = 0f
        },
        onDragCancel = { acc = 0f },
        onHorizontalDrag = { change, dragAmount ->
            change.consume()
            acc += dragAmount
        }
    )
}

/**
 * Steps the quick view [delta] products along the slider (-1 previous, 1 next) and scrolls the
 * slider to it; at either end nothing happens.
 */
private fun goToAdjacent(
    sliderProducts: List<ProductDto>,
    onSelectProduct: (Int) -> Unit,
    scope: CoroutineScope,
    currentProductIdState: MutableIntState,
    sliderState: LazyListState,
    delta: Int
) {
    // This gives -1 when the current id is not in the list, and the next check treats that as no
    // move.
    val index = sliderProducts.indexOfFirst { it.id == currentProductIdState.intValue }
    val next = index + delta
    if (index < 0 || next !in sliderProducts.indices) return
    val id = sliderProducts[next].id
    currentProductIdState.intValue = id
    onSelectProduct(id)
    // The scroll is launched because animateScrollToItem suspends and the drag-end callback
    // cannot.
    scope.launch { sliderState.animateScrollToItem(next) }
}
