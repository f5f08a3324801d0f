/*
 * Decodes small JSON bodies with ApiClient.json to pin derived DTO properties: order number
 * fallbacks and the ok flag, list item labels and counts, and the shapes a delivery address may
 * take.
 */
package com.garraren.zappgouser.orders

import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CreateOrderResponse
import com.garraren.zappgouser.data.OrderDetail
import com.garraren.zappgouser.data.OrderListItem
import com.garraren.zappgouser.data.ProDeliveryAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Order DTO rules: order number fallbacks and ok flags, list item labels, the pro address forms. */
class OrderRulesTest {
    private fun created(json: String) = ApiClient.json.decodeFromString<CreateOrderResponse>(json)
    /**
     * Every list item shares id, status, total and created_at. extra is spliced in after them and
     * so must start with its own comma.
     */
    private fun listItem(extra: String) = ApiClient.json.decodeFromString<OrderListItem>(
        """{"id":7,"status":"placed","total_amount":10,"created_at":"2026-12-16"$extra}""")
    private fun address(value: String) = ApiClient.json.decodeFromString<OrderDetail>("""{"id":1,"delivery_address":$value}""").deliveryAddress

    @Test
    fun createOrderResponseNumberAndOk() {
        // Top-level order_number wins over data.order_id, which wins over data.order_number. A
        // bare numeric order_id becomes "ORD-" plus the number, and with none of these the text is
        // null.
        assertEquals("ZG1", created("""{"status":true,"order_number":"ZG1","data":{"order_id":"ZG2"}}""").getOrderNumberText())
        assertEquals("ZG2", created("""{"data":{"order_id":"ZG2","order_number":"ZG3"}}""").getOrderNumberText())
        assertEquals("ZG3", created("""{"data":{"order_number":"ZG3"}}""").getOrderNumberText())
        assertEquals("ORD-5", created("""{"order_id":5}""").getOrderNumberText())
        assertNull(created("{}").getOrderNumberText())
        // ok is true for success or status true, and false when neither is sent.
        assertTrue(created("""{"success":true}""").ok)
        assertTrue(created("""{"status":true}""").ok)
        assertFalse(created("""{"message":"refused"}""").ok)
    }

    @Test
    fun orderListItemLabels() {
        // A ZGP prefix marks a pro courier order; a ZG number or no number does not.
        assertTrue(listItem(""","order_number":"ZGP2612160001"""").isProCourier)
        assertFalse(listItem(""","order_number":"ZG2612160001"""").isProCourier)
        assertFalse(listItem("").isProCourier)
        // item_count takes precedence over items_count when both are sent.
        assertEquals(3, listItem(""","item_count":3,"items_count":9""").effectiveItemCount)
        assertEquals(9, listItem(""","items_count":9""").effectiveItemCount)
        // RazorPay and upi read as Online; wallet and a missing method read as COD.
        assertEquals("Online", listItem(""","payment_method":"RazorPay"""").paymentLabel)
        assertEquals("Online", listItem(""","payment_method":"upi"""").paymentLabel)
        assertEquals("COD", listItem(""","payment_method":"wallet"""").paymentLabel)
        assertEquals("COD", listItem("").paymentLabel)
    }

    @Test
    fun proDeliveryAddressForms() {
        // A plain string becomes the drop with an empty pickup, and an object fills the trip
        // fields. A non-numeric latitude or an array yields null.
        assertEquals(ProDeliveryAddress(drop = "12 Main Road", pickup = ""), address("\"12 Main Road\""))
        val trip = address("""{"pickup":"A","drop":"B","pickup_lat":12.9}""")!!
        assertEquals(listOf("A", "B", 12.9), listOf(trip.pickup, trip.drop, trip.pickupLat))
        assertNull(address("""{"pickup_lat":"north"}"""))
        assertNull(address("""["A","B"]"""))
    }
}
