/*
 * Holds the pro and fast delivery rate-slab lists; either list is null when its JSON key is
 * absent.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeliveryPricingData(
    @SerialName("zappgo_pro_rates") val proRates: List<DeliveryRateSlab>? = null,
    @SerialName("zappgo_fast_rates") val fastRates: List<DeliveryRateSlab>? = null
)
