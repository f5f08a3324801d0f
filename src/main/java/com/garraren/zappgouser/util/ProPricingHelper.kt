/*
 * Prices a delivery by distance from kilometre slabs and estimates its travel time. calculateFare
 * picks the pro or fast slab list, finds the slab that holds the distance and bills the whole
 * distance at that slab's per-km rate. etaMinutes uses only a fixed average speed.
 */
package com.garraren.zappgouser.util

import com.garraren.zappgouser.data.DeliveryRateSlab
import kotlin.math.roundToInt

object ProPricingHelper {

    private val defaultProSlabs = listOf(
        DeliveryRateSlab(minKm = 1, maxKm = 5, rate = 10.0),
        DeliveryRateSlab(minKm = 6, maxKm = 10, rate = 13.0),
        DeliveryRateSlab(minKm = 11, maxKm = 20, rate = 15.0),
        DeliveryRateSlab(minKm = 21, maxKm = 30, rate = 20.0),
        DeliveryRateSlab(minKm = 31, maxKm = 999, rate = 25.0)
    )

    private val defaultFastSlabs = listOf(
        DeliveryRateSlab(minKm = 1, maxKm = 5, rate = 13.0),
        DeliveryRateSlab(minKm = 6, maxKm = 10, rate = 17.0),
        DeliveryRateSlab(minKm = 11, maxKm = 20, rate = 21.0),
        DeliveryRateSlab(minKm = 21, maxKm = 30, rate = 25.0),
        DeliveryRateSlab(minKm = 31, maxKm = 999, rate = 32.0)
    )

    /**
     * Both lists can be replaced at runtime, and calculateFare reads the current one on each call.
     * With no matching slab it uses the last one, and with an empty list the fare is 0.
     */
    var proSlabs: List<DeliveryRateSlab> = defaultProSlabs
    var fastSlabs: List<DeliveryRateSlab> = defaultFastSlabs

    fun calculateFare(distanceKm: Double, isFast: Boolean): Double {
        if (distanceKm <= 0) return 0.0

        // Trips under 1 km are billed as 1 km, so 0.4 km on pro costs 1 × 10 = 10.
        val billableKm = distanceKm.coerceAtLeast(1.0)
        val slabs = if (isFast) fastSlabs else proSlabs
        // Whole-km slab bounds: 1..5 covers everything below 6
        val slab = slabs.firstOrNull { billableKm >= it.minKm && billableKm < it.maxKm + 1 }
            ?: slabs.lastOrNull()

        val rate = slab?.rate ?: 0.0
        // The rate is flat, not tiered: 7.5 km on pro falls in the 6..10 slab and costs 7.5 × 13 =
        // 97.5.
        return billableKm * rate
    }

    fun etaMinutes(distanceKm: Double): Int {
        if (distanceKm <= 0) return 0
        val avgSpeedKmh = 25.0
        val minutes = (distanceKm / avgSpeedKmh * 60).roundToInt()
        // At 2 km the trip takes 4.8 minutes, which rounds to 5 and is raised to 8.
        return minutes.coerceIn(8, 90)
    }
}
