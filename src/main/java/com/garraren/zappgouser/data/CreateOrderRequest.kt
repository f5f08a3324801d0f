/*
 * Holds an order's store, items, total, address, payment and delivery details as a
 * kotlinx.serialization class, whose JSON keys come from the property names or their SerialName
 * overrides.
 */
package com.garraren.zappgouser.data

/**
 * When decoding, items, total_amount, address and payment_method must be present, while the other
 * keys fall back to their defaults. When encoding, the default Json settings omit values equal to
 * their defaults, such as a null field or a deliveryType of "scheduled".
 */
@kotlinx.serialization.Serializable
data class CreateOrderRequest(
    val store_id: Int? = null,
    val items: List<OrderItem>,
    val total_amount: Double,
    @kotlinx.serialization.SerialName("address") val deliveryAddress: String,
    @kotlinx.serialization.SerialName("payment_method") val paymentMethod: String,
    @kotlinx.serialization.SerialName("delivery_type") val deliveryType: String? = "scheduled",
    @kotlinx.serialization.SerialName("delivery_date") val deliveryDate: String? = null,
    @kotlinx.serialization.SerialName("delivery_slot") val deliverySlot: String? = null,
    @kotlinx.serialization.SerialName("instant_charge") val instantCharge: Double? = null,
    val notes: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
)
