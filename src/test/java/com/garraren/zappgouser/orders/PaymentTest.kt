/*
 * Drives the app's online checkout against the stub server while the test stands in for the
 * payment gateway. Each test places an order paid online, reads the gateway order id the server
 * holds for it, and hands the activity either a signed checkout result or a cancellation followed
 * by the payment deep link. startOnlinePayment must run first, because gatewayOrderId and sign
 * both work from its order id. sign uses the stub's own secret, so the server accepts the
 * signatures it produces.
 */
package com.garraren.zappgouser.orders

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.StubServer
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.VerifyPaymentRequest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Online payment through Razorpay's SDK and the payment deep link; the test plays the gateway. */
class PaymentTest : AppTest() {

    /**
     * Builds the signature the stub checks: HMAC-SHA256 keyed with the stub's gateway secret over
     * "gatewayOrderId|paymentId", written as lowercase hex with two digits per byte, so the
     * 32-byte MAC becomes 64 characters.
     */
    private fun sign(gatewayOrderId: String, paymentId: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(StubServer.GATEWAY_SECRET.toByteArray(), "HmacSHA256")) }
        return mac.doFinal("$gatewayOrderId|$paymentId".toByteArray()).joinToString("") { "%02x".format(it) }
    }

    /** Places an online order; returns the checkout intent the SDK started (if any) and the order id. */
    private fun startOnlinePayment(): Pair<Intent?, Int> {
        logInDemoUser()
        // Records the newest order id before placing the order, or 0 when there are no orders, so
        // the wait below can spot the new one; this relies on the list coming newest first.
        val before = runBlocking { ApiClient.api.getOrders().orders.firstOrNull()?.id ?: 0 }
        ensureAddress()
        click("ADD")
        click("Cart •", substring = true)
        click("Proceed to checkout", substring = true)
        click("Pay online")
        click("Place order", substring = true)
        rule.waitUntil(15_000) { runBlocking { ApiClient.api.getOrders().orders.first().id } > before }
        // Runs the posted main-thread work so the checkout activity that the SDK starts is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivityForResult consumes the recorded intent and is null when nothing was
        // started; the cancel test handles that case.
        return shadowOf(rule.activity).nextStartedActivityForResult?.intent to runBlocking { ApiClient.api.getOrders().orders.first().id }
    }

    /** The gateway's order id of the order's payment session, as the gateway knows it. */
    private fun gatewayOrderId(orderId: Int): String {
        // Calls the verify endpoint directly with only the order id, using a fresh OkHttp client
        // and the app's bearer token; the reply carries data.gateway_order_id.
        val request = Request.Builder().url(StubServer.baseUrl + "payment/verify.php").header("Authorization", "Bearer ${ApiClient.authToken}")
            .post("{\"order_id\":\"$orderId\"}".toRequestBody("application/json".toMediaType())).build()
        return JSONObject(OkHttpClient().newCall(request).execute().body!!.string()).getJSONObject("data").getString("gateway_order_id")
    }

    /**
     * Delivers the deep link to the running activity on the UI thread. The link always says
     * success, so each check shows the screen following the server rather than the link.
     */
    private fun sendPaymentLink(orderId: Int) = rule.runOnUiThread {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity,
            Intent(Intent.ACTION_VIEW, Uri.parse("zappgo://payment_callback?order_id=$orderId&status=success")))
    }

    @Test
    fun signedGatewayResultPaysTheOrder() {
        val (intent, orderId) = startOnlinePayment()
        val gatewayOrderId = gatewayOrderId(orderId)
        val result = JSONObject().put("razorpay_payment_id", "pay_ok").put("razorpay_order_id", gatewayOrderId)
            .put("razorpay_signature", sign(gatewayOrderId, "pay_ok"))
        // intent!! fails unless checkout was started; RESULT_FIRST_USER (1) with the signed JSON
        // under "RESULT" is the completed-payment answer.
        rule.runOnUiThread { shadowOf(rule.activity).receiveResult(intent!!, Activity.RESULT_FIRST_USER, Intent().putExtra("RESULT", result.toString())) }
        click("View order")
        await("Payment: online (paid)")
    }

    @Test
    fun cancelledPaymentThenTheDeepLinkShowsTheServersState() {
        val (intent, orderId) = startOnlinePayment()
        val gatewayOrderId = gatewayOrderId(orderId)
        rule.runOnUiThread {
            // When no checkout intent was recorded, the test reports the cancellation by calling
            // the activity's error callback directly.
            if (intent != null) shadowOf(rule.activity).receiveResult(intent, Activity.RESULT_CANCELED, Intent())
            else rule.activity.onPaymentError(0, "Payment cancelled", null)
        }
        sendPaymentLink(orderId)
        // Even though the link says success, the server has no verified payment yet, so the screen
        // reports it as not completed.
        await("Payment not completed")
        runBlocking {
            // Verifies a late payment straight on the server, signed for "pay_late", as the
            // gateway would.
            ApiClient.api.verifyPayment(VerifyPaymentRequest(orderId.toString(), gatewayOrderId, "pay_late", sign(gatewayOrderId, "pay_late")))
        }
        // The same link now finds the order paid and shows its confirmation.
        sendPaymentLink(orderId)
        await("Order number ZG", substring = true)
    }
}
