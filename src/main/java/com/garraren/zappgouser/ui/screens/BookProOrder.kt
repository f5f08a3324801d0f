/*
 * Submits a pro delivery order built from the booking form's state holders, then polls the order
 * detail endpoint until a partner name appears or the attempts run out. Every input is read from
 * MutableState values and every outcome is written back into the caller's state. The caller sees
 * progress through bookingStep, bookedOrderDbId and bookedPartnerOrder rather than through a
 * return value.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CreateProOrderRequest
import com.garraren.zappgouser.data.OrderDetail

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

import org.json.JSONObject

/**
 * On success bookedOrderDbId, bookedPartnerOrder and bookingStep change and isBooking stays as it
 * was; on either failure path isBooking is reset and a toast is shown.
 */
suspend fun bookProOrder(
    selectedFare: Double,
    selectedTier: UberServiceTier,
    context: Context,
    distanceKm: Double,
    pickupAddress: MutableState<String>,
    pickupLat: MutableState<Double>,
    pickupLng: MutableState<Double>,
    dropAddress: MutableState<String>,
    dropLat: MutableState<Double>,
    dropLng: MutableState<Double>,
    itemType: MutableState<String>,
    itemDescription: MutableState<String>,
    selectedPaymentMethod: MutableState<String>,
    selectedTierId: MutableState<String>,
    selectedSlot: MutableState<String>,
    bookedOrderDbId: MutableState<Int?>,
    bookedPartnerOrder: MutableState<OrderDetail?>,
    bookingStep: MutableState<String>,
    isBooking: MutableState<Boolean>
) {
    // Build structured data for API
    val addressJson = JSONObject().apply {
        put("pickup", pickupAddress.value)
        put("pickup_lat", pickupLat.value)
        put("pickup_lng", pickupLng.value)
        put("drop", dropAddress.value)
        put("drop_lat", dropLat.value)
        put("drop_lng", dropLng.value)
        put("item_type", itemType.value)
        put("item_desc", itemDescription.value)
        // The tier is sent by its display title here, while the slot check below uses
        // selectedTierId.
        put("service_tier", selectedTier.title)
        put("distance_km", distanceKm)
        put("payment_method", selectedPaymentMethod.value)
        // The slot is sent only for the "pro" tier with a non-empty slot; itemDesc below uses
        // the same condition.
        if (selectedTierId.value == "pro" && selectedSlot.value.isNotEmpty()) put("scheduled_slot", selectedSlot.value)
    }

    try {
        // Only the exact string "Cash" maps to "cod"; every other value, empty included, maps to
        // "wallet".
        val selectedPaymentCode = if (selectedPaymentMethod.value == "Cash") "cod" else "wallet"

        // itemDesc prefixes the tier and item type, e.g. title "X", type "Box", slot "9-10", text
        // "glass" gives "[X][Box] [Slot: 9-10] glass".
        val req = CreateProOrderRequest(
            pickupAddress = pickupAddress.value,
            dropAddress = dropAddress.value,
            totalAmount = selectedFare,
            itemDesc = "[" + selectedTier.title + "][" + itemType.value + "]" + (if (selectedTierId.value == "pro" && selectedSlot.value.isNotEmpty()) " [Slot: ${selectedSlot.value}]" else "") + " " + itemDescription.value,
            addressJson = addressJson.toString(),
            paymentMethod = selectedPaymentCode
        )

        val resp = ApiClient.api.createProOrder(req)
        val orderDbId = resp.data?.dbId
        // A response with ok true but no dbId is handled as a failure.
        if (resp.ok && orderDbId != null) {
            bookedOrderDbId.value = orderDbId

            // Fetch partner assigned details
            var found = false
            // At most 8 detail fetches with 1500 ms between them, so at most 7 waits (10.5 s)
            // before moving on.
            for (attempt in 0 until 8) {
                if (found) break
                try {
                    val detailResp = ApiClient.api.getOrderDetail(orderDbId)
                    detailResp.data?.order?.let { order ->
                        if (detailResp.ok) {
                            // Stored on every ok response, so the latest detail is kept even when
                            // no partner was assigned.
                            bookedPartnerOrder.value = order
                            if (order.partnerName?.isNotBlank() == true) found = true
                        }
                    }
                } catch (_: Exception) {}
                // There is no wait after the last attempt or once a partner is found.
                if (!found && attempt < 7) delay(1500)
            }
            // Proceed to the success step whether or not a partner was assigned in time
            bookingStep.value = "success"
        } else {
            isBooking.value = false
            // Falls back to a fixed text when the server gives no message.
            Toast.makeText(context, resp.message ?: "Booking failed", Toast.LENGTH_LONG).show()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of reporting a network error.
        throw e
    } catch (e: Exception) {
        isBooking.value = false
        Toast.makeText(context, "Network error: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
