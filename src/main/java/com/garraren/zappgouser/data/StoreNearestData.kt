/*
 * Holds one nearest-store result, mapping snake_case JSON keys to a store, its distance and its
 * delivery details.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the JSON decode as null instead of failing.
 */
@Serializable
data class StoreNearestData(
    val store: StoreInfo? = null,
    @SerialName("distance_km")
    val distanceKm: Double? = null,
    @SerialName("delivery_time_minutes")
    val deliveryTimeMinutes: Int? = null,
    @SerialName("delivery_text")
    val deliveryText: String? = null,
    @SerialName("delivery_available")
    val deliveryAvailable: Boolean? = null
)
