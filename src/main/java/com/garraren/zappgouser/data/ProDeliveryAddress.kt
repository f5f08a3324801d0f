/*
 * Holds one pickup-and-drop delivery request with optional coordinates, item details, service tier
 * and distance, with @SerialName mapping the properties to snake_case JSON keys.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so JSON that leaves out any key still decodes.
 */
@Serializable
data class ProDeliveryAddress(
    val pickup: String? = null,
    @SerialName("pickup_lat") val pickupLat: Double? = null,
    @SerialName("pickup_lng") val pickupLng: Double? = null,
    val drop: String? = null,
    @SerialName("drop_lat") val dropLat: Double? = null,
    @SerialName("drop_lng") val dropLng: Double? = null,
    @SerialName("item_type") val itemType: String? = null,
    @SerialName("item_desc") val itemDesc: String? = null,
    @SerialName("service_tier") val serviceTier: String? = null,
    @SerialName("distance_km") val distanceKm: Double? = null
)
