/*
 * Runs Razorpay's standard checkout for a server-created order, falling back to a hosted page in a
 * Custom Tab when the keys are blank or opening the SDK throws. startPayment keeps the caller's
 * lambda in one shared field. The host must forward the SDK's outcome to onPaymentSuccess or
 * onPaymentError, which invoke that lambda once and clear it. A new startPayment overwrites any
 * lambda still waiting, so only one payment can await a result at a time.
 */
package com.garraren.zappgouser.payment

import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import com.razorpay.Checkout
import com.razorpay.PaymentData
import org.json.JSONObject

object RazorpayPaymentHelper {

    private const val TAG = "RazorpayPayment"

    /**
     * The pending result lambda, or null when no payment is outstanding; result calls made while
     * it is null are only logged.
     */
    private var resultCallback: ((Boolean, String, PaymentData?) -> Unit)? = null

    /**
     * Preloads using the application context; a failure is only logged.
     */
    fun preload(activity: Activity) {
        try {
            Checkout.preload(activity.applicationContext)
        } catch (e: Exception) {
            Log.w(TAG, "preload: ${e.message}")
        }
    }

    /**
     * A launch failure is only logged, with no second way to open the URL.
     */
    fun openHostedCheckout(activity: Activity, paymentPageUrl: String) {
        try {
            CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(paymentPageUrl))
        } catch (e: Exception) {
            Log.e(TAG, "hosted checkout failed", e)
        }
    }

    fun startPayment(
        activity: Activity,
        keyId: String,
        razorpayOrderId: String,
        merchantOrderId: String,
        customerName: String?,
        customerPhone: String?,
        customerEmail: String?,
        paymentPageUrl: String?,
        onResult: (isSuccess: Boolean, message: String, paymentData: PaymentData?) -> Unit
    ) {
        // Both the key and the order id are required; here onResult(false) with "Opened browser
        // checkout" means the browser was used, not that payment failed.
        if (keyId.isBlank() || razorpayOrderId.isBlank()) {
            if (!paymentPageUrl.isNullOrBlank()) {
                openHostedCheckout(activity, paymentPageUrl)
                onResult(false, "Opened browser checkout", null)
            } else {
                onResult(false, "Razorpay session missing", null)
            }
            return
        }
        // Stored before open so that a result arriving later through the host finds it.
        resultCallback = onResult
        try {
            val checkout = Checkout()
            checkout.setKeyID(keyId)
            val options = JSONObject().apply {
                put("name", "QuickCart")
                put("description", "Order $merchantOrderId")
                // Ties the checkout to the order already created on the server.
                put("order_id", razorpayOrderId)
                put("currency", "INR")
                put("theme", JSONObject().put("color", "#FF3269"))
                put(
                    "prefill",
                    JSONObject().apply {
                        // Missing customer details get defaults, with the phone sent as an empty
                        // string.
                        put("name", customerName ?: "Customer")
                        put("email", customerEmail ?: "customer@quickcart.example")
                        put("contact", customerPhone ?: "")
                    }
                )
            }
            checkout.open(activity, options)
        } catch (e: Exception) {
            Log.e(TAG, "SDK open failed", e)
            if (!paymentPageUrl.isNullOrBlank()) {
                openHostedCheckout(activity, paymentPageUrl)
                onResult(false, "Using browser checkout", null)
            } else {
                onResult(false, e.message ?: "Razorpay error", null)
            }
            // Cleared so a later stray SDK result cannot call the lambda a second time.
            resultCallback = null
        }
    }

    fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        Log.d(TAG, "success: $razorpayPaymentId")
        // Invokes once and clears, so a repeated success call does nothing.
        resultCallback?.invoke(true, "Payment successful", paymentData)
        resultCallback = null
    }

    fun onPaymentError(code: Int, description: String?, paymentData: PaymentData?) {
        Log.e(TAG, "error $code: $description")
        // Without a description the message carries the code, for example code 2 gives "Payment
        // failed (2)".
        resultCallback?.invoke(false, description ?: "Payment failed ($code)", paymentData)
        resultCallback = null
    }
}
