package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.widget.Toast
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.VerifyPaymentRequest
import com.garraren.zappgouser.data.WalletStore
import com.razorpay.PaymentData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Result of the wallet top-up checkout. A gateway success is only credited once the server
 * verifies the payment; the credited amount is the one the server reports.
 */
internal class AddBalancePaymentCallback(
    private val context: Context,
    private val orderId: String
) : (Boolean, String, PaymentData?) -> Unit {
    override fun invoke(isSuccess: Boolean, message: String, paymentData: PaymentData?) {
        if (!isSuccess) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val resp = withContext(Dispatchers.IO) {
                    ApiClient.api.verifyPayment(
                        VerifyPaymentRequest(
                            orderId = orderId,
                            razorpayOrderId = paymentData?.orderId,
                            razorpayPaymentId = paymentData?.paymentId,
                            razorpaySignature = paymentData?.signature
                        )
                    )
                }
                if (resp.ok) {
                    WalletStore.add(context, resp.amount ?: 0.0)
                    Toast.makeText(context, "Money added to wallet", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, resp.message ?: "Payment not verified", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(context, e.message ?: "Payment not verified", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
