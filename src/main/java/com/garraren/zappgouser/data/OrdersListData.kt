package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * A missing "orders" field decodes as an empty list.
 */
@Serializable
data class OrdersListData(
    val orders: List<OrderListItem> = emptyList()
)
