package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.garraren.zappgouser.data.OrderDetail

// List item showing the order status card; falls back to "placed" when no status is known
internal fun orderDetailsScreenItemStatus(orderState: MutableState<OrderDetail?>): @Composable LazyItemScope.() -> Unit = {
    val statusStr = orderState.value?.status ?: orderState.value?.orderStatus ?: "placed"
    OrderStatusCard(statusStr)
}
