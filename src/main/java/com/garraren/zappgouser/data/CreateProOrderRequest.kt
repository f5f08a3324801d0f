/*
 * Request body for creating an order, sent as JSON with snake_case keys mapped by SerialName.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except paymentMethod must be supplied; paymentMethod falls back to "cod".
 */
@Serializable
data class CreateProOrderRequest(
    @SerialName("pickup_address")  val pickupAddress: String,
    @SerialName("drop_address")    val dropAddress: String,
    @SerialName("total_amount")    val totalAmount: Double,
    @SerialName("item_desc")       val itemDesc: String,
    @SerialName("address_json")    val addressJson: String,
    @SerialName("payment_method")  val paymentMethod: String = "cod",
)
