/*
 * Holds one serializable delivery rate band; missing JSON keys default to 1–999 km at rate 0.0.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeliveryRateSlab(
    @SerialName("min_km") val minKm: Int = 1,
    @SerialName("max_km") val maxKm: Int = 999,
    val rate: Double = 0.0,
)
