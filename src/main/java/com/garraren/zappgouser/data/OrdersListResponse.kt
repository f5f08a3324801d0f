package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * JSON shape:
 * { "success": true, "status": true, "message": "...", "data": { "orders": [...] } }
 */
@Serializable
data class OrdersListResponse(
    val success: Boolean = false,
    val status: Boolean = false,
    val message: String? = null,
    val data: OrdersListData? = null,
) {
    /**
     * Either flag being true counts as success.
     */
    val ok: Boolean get() = success || status
    /**
     * Missing data or orders gives an empty list.
     */
    val orders: List<OrderListItem> get() = data?.orders.orEmpty()
}
