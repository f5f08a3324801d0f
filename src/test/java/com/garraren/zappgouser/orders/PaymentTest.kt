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
import org.json.JSONObject
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Job 11: online payment through Razorpay's SDK and the payment deep link; the test plays the gateway. */
class PaymentTest : AppTest() {
    private fun sign(gatewayOrderId: String, paymentId: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(StubServer.GATEWAY_SECRET.toByteArray(), "HmacSHA256")) }
        return mac.doFinal("$gatewayOrderId|$paymentId".toByteArray()).joinToString("") { "%02x".format(it) }
    }

    /** Places an online order; returns the SDK's checkout intent and the gateway order id it carries. */
    private fun startOnlinePayment(): Pair<Intent, String> {
        logInDemoUser()
        ensureAddress()
        click("ADD")
        click("Cart •", substring = true)
        click("Proceed to checkout", substring = true)
        click("Pay online")
        click("Place order", substring = true)
        rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(rule.activity).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(rule.activity).nextStartedActivityForResult.intent
        val extras = intent.extras!!.keySet().joinToString { intent.extras!!.get(it).toString() }
        return intent to Regex("order_[0-9a-f]{14}").find(extras)!!.value
    }

    private fun sendPaymentLink(orderId: Int) = rule.runOnUiThread {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity,
            Intent(Intent.ACTION_VIEW, Uri.parse("zappgo://payment_callback?order_id=$orderId&status=success")))
    }

    @Test
    fun signedGatewayResultPaysTheOrder() {
        val (intent, gatewayOrderId) = startOnlinePayment()
        val result = JSONObject().put("razorpay_payment_id", "pay_ok").put("razorpay_order_id", gatewayOrderId)
            .put("razorpay_signature", sign(gatewayOrderId, "pay_ok"))
        rule.runOnUiThread { shadowOf(rule.activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("RESULT", result.toString())) }
        click("View order")
        await("Payment: online (paid)")
    }

    @Test
    fun cancelledPaymentThenTheDeepLinkShowsTheServersState() {
        val (intent, gatewayOrderId) = startOnlinePayment()
        rule.runOnUiThread { shadowOf(rule.activity).receiveResult(intent, Activity.RESULT_CANCELED, Intent()) }
        val orderId = runBlocking { ApiClient.api.getOrders().orders.first().id }
        sendPaymentLink(orderId)
        await("Payment not completed")
        runBlocking {
            ApiClient.api.verifyPayment(VerifyPaymentRequest(orderId.toString(), gatewayOrderId, "pay_late", sign(gatewayOrderId, "pay_late")))
        }
        sendPaymentLink(orderId)
        await("Order number ZG", substring = true)
    }
}
