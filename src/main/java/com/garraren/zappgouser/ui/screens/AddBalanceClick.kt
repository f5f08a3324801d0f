/*
 * Handles a wallet top-up tap: it checks the typed amount, creates a payment session off the main
 * thread, then opens in-app checkout or a hosted page, depending on what the session returns. It
 * shares the amount and loading states with the UI and reports failures with toasts.
 */
package com.garraren.zappgouser.ui.screens

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.garraren.zappgouser.payment.RazorpayPaymentHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Implements a no-argument function type, so an instance can be passed directly as a click
 * handler.
 */
internal class AddBalanceClick(
    private val context: Context,
    private val amountText: MutableState<String>,
    private val isLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Empty or unparseable text becomes 0.0, so "", "abc", "0" and "-5" all show the
        // invalid-amount toast.
        val amt = amountText.value.toDoubleOrNull() ?: 0.0
        if (amt <= 0) {
            Toast.makeText(context, "Enter valid amount", Toast.LENGTH_SHORT).show()
            return
        }

        // Checkout needs an Activity; a context that is not one stops here, before the spinner is
        // turned on.
        val activity = context as? Activity ?: run {
            Toast.makeText(context, "Unable to start payment", Toast.LENGTH_SHORT).show()
            return
        }
        isLoading.value = true
        // Runs on the main dispatcher so that state writes and toasts happen on the UI thread; a
        // new scope is created for each tap.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The same id is sent to the session call, passed as merchantOrderId and given to the
                // callback.
                val orderId = "WALLET_${System.currentTimeMillis()}"
                val sessionResp = withContext(Dispatchers.IO) { createPaymentSession(orderId, amt) }
                // Cleared before branching, so the spinner stops whether checkout opens or a toast
                // shows.
                isLoading.value = false

                if (!sessionResp.success) {
                    Toast.makeText(
                        context,
                        sessionResp.message ?: "Payment init failed",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@launch
                }

                val razorpayOrderId = sessionResp.data?.razorpayOrderId
                val keyId = sessionResp.data?.keyId
                // A non-null paymentPageUrl wins over paymentLink.
                val paymentPageUrl = sessionResp.data?.paymentPageUrl ?: sessionResp.data?.paymentLink

                // Prefer the in-app checkout when the order and key are available, else fall back to the hosted page
                if (!razorpayOrderId.isNullOrBlank() && !keyId.isNullOrBlank()) {
                    RazorpayPaymentHelper.startPayment(
                        activity = activity,
                        keyId = keyId,
                        razorpayOrderId = razorpayOrderId,
                        merchantOrderId = orderId,
                        customerName = "Customer",
                        customerPhone = "9999999999",
                        customerEmail = "customer@store.example",
                        paymentPageUrl = paymentPageUrl,
                        onResult = AddBalancePaymentCallback(context, orderId)
                    )
                    return@launch
                }

                // Reached only when the order id or key is blank.
                if (!paymentPageUrl.isNullOrBlank()) {
                    RazorpayPaymentHelper.openHostedCheckout(activity, paymentPageUrl)
                } else {
                    Toast.makeText(
                        context,
                        sessionResp.message ?: "Razorpay not ready",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            } catch (e: Exception) {
                isLoading.value = false

                val errorMsg = if (e is HttpException) {
                    try {
                        val errBody = e.response()?.errorBody()?.string()
                        // Uses the body's "message" field; if the body is missing or not JSON,
                        // JSONObject throws and the exception message is used instead.
                        JSONObject(errBody ?: "").optString("message", e.message ?: "Server error")
                    } catch (ex: Exception) {
                        e.message ?: "Server error"
                    }
                } else {
                    e.message ?: "Network error"
                }

                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
            }
        }
    }
}
