/*
 * Checks ProPricingHelper's fare and ETA rules using slabs decoded from a sample pricing-endpoint
 * body. The fare test writes the helper's shared proSlabs and fastSlabs, which are global state
 * for the whole process. It puts the decoded pro slabs back at the end, so code running later does
 * not see the empty list.
 */
package com.garraren.zappgouser.pro

import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.DeliveryPricingResponse
import com.garraren.zappgouser.data.DeliveryRateSlab
import com.garraren.zappgouser.util.ProPricingHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Pro fare and ETA rules, with slabs as the pricing endpoint sends them. */
class ProPricingTest {
    /**
     * One rate arrives as the string "14.5", which tests that decoding turns it into a Double. The
     * slabs meet only at whole kilometres (5 then 6), which the edge cases below rely on.
     */
    private val body = """{"success":true,"status":true,"message":"OK","data":{
        "zappgo_pro_rates":[{"min_km":1,"max_km":5,"rate":12},{"min_km":6,"max_km":10,"rate":"14.5"},{"min_km":11,"max_km":999,"rate":22}],
        "zappgo_fast_rates":[{"min_km":1,"max_km":5,"rate":15},{"min_km":6,"max_km":999,"rate":18}]}}"""

    @Test
    fun pricingResponseDecodesIntoTheSlabs() {
        val resp = ApiClient.json.decodeFromString(DeliveryPricingResponse.serializer(), body)
        assertTrue(resp.ok)
        assertEquals(DeliveryRateSlab(6, 10, 14.5), resp.data!!.proRates!![1])
        assertEquals(listOf(DeliveryRateSlab(1, 5, 15.0), DeliveryRateSlab(6, 999, 18.0)), resp.data!!.fastRates)
        // A missing list stays null, so the screen keeps the slabs it has.
        val partial = ApiClient.json.decodeFromString(DeliveryPricingResponse.serializer(), """{"status":true,"data":{}}""")
        assertTrue(partial.ok)
        assertNull(partial.data!!.proRates)
    }

    @Test
    fun fareTakesOneSlabRateForTheWholeDistanceAtTheEdges() {
        val data = ApiClient.json.decodeFromString(DeliveryPricingResponse.serializer(), body).data!!
        ProPricingHelper.proSlabs = data.proRates!!
        ProPricingHelper.fastSlabs = data.fastRates!!
        assertEquals(0.0, ProPricingHelper.calculateFare(0.0, false), 1e-9)
        // 0.4 km is billed as 1 km: 1 × 12 = 12.
        assertEquals(12.0, ProPricingHelper.calculateFare(0.4, false), 1e-9) // billed as 1 km
        assertEquals(60.0, ProPricingHelper.calculateFare(5.0, false), 1e-9)
        // 5.9 is below the next slab's minimum of 6, so the whole distance stays at 12 a km: 70.8.
        assertEquals(5.9 * 12, ProPricingHelper.calculateFare(5.9, false), 1e-9) // below 6: still 1..5
        // At 6 km the second slab's rate applies to all of it: 6 × 14.5 = 87.
        assertEquals(6.0 * 14.5, ProPricingHelper.calculateFare(6.0, false), 1e-9)
        assertEquals(10.99 * 14.5, ProPricingHelper.calculateFare(10.99, false), 1e-9)
        assertEquals(11.0 * 22, ProPricingHelper.calculateFare(11.0, false), 1e-9)
        // Any distance past the last slab's 999 km maximum keeps that slab's rate of 22.
        assertEquals(1200.0 * 22, ProPricingHelper.calculateFare(1200.0, false), 1e-9) // past the last slab
        assertEquals(5.0 * 15, ProPricingHelper.calculateFare(5.0, true), 1e-9)
        assertEquals(6.0 * 18, ProPricingHelper.calculateFare(6.0, true), 1e-9)
        ProPricingHelper.proSlabs = emptyList()
        // With no slabs at all, no rate applies and the fare is 0.
        assertEquals(0.0, ProPricingHelper.calculateFare(3.0, false), 1e-9)
        ProPricingHelper.proSlabs = data.proRates!!
    }

    @Test
    fun etaIsAt25KmhBetween8And90Minutes() {
        // The ETA is km at 25 km/h, i.e. km × 2.4 minutes rounded, clamped to 8..90 except 0 km,
        // which gives 0. For example 4 km gives 9.6 → 10, and 37 km gives 88.8 → 89.
        assertEquals(0, ProPricingHelper.etaMinutes(0.0))
        assertEquals(8, ProPricingHelper.etaMinutes(2.0)) // 5 min raised
        assertEquals(8, ProPricingHelper.etaMinutes(3.3)) // 7.92 rounds to 8
        assertEquals(10, ProPricingHelper.etaMinutes(4.0))
        assertEquals(89, ProPricingHelper.etaMinutes(37.0))
        assertEquals(90, ProPricingHelper.etaMinutes(50.0)) // 120 capped
    }
}
