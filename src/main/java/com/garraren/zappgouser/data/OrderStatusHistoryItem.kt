package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One status change of an order. Removed items are noted here in free text, e.g.
 * "Item removed: Milk | Reason: Expired | Price deducted: 45.50 off".
 */
@Serializable
data class OrderStatusHistoryItem(
    val status: String? = null,
    val notes: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
