/*
 * Models created order data, mapping snake_case JSON keys to properties; every field defaults to
 * null, so absent keys still decode.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateProOrderData(
    @SerialName("order_id") val orderId: String? = null,
    @SerialName("db_id") val dbId: Int? = null,
    val fare: Double? = null,
    @SerialName("partner_id") val partnerId: Int? = null
)
