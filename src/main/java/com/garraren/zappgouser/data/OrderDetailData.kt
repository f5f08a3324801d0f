package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of orders/detail.php: the order, its lines and its status history (where removed items are
 * noted). Missing sections decode as null or empty.
 */
@Serializable
data class OrderDetailData(
    val order: OrderDetail? = null,
    val items: List<OrderDetailItem> = emptyList(),
    @SerialName("status_history") val statusHistory: List<OrderStatusHistoryItem> = emptyList()
)
