/*
 * Takes a Cashfree payment in one of two ways: store-installed builds run the Cashfree web
 * checkout SDK, and every other build opens the server-supplied payment page in a Custom Tab or
 * browser. The store check reads the installer package from PackageManager and matches it against
 * a fixed set. SDK failures and exceptions whose message looks like an install-source block also
 * switch to the hosted page when a URL is present. Results reach the caller only through the
 * onResult lambda, and onResult is not invoked on any path that opens the hosted page instead.
 */
package com.garraren.zappgouser.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import com.cashfree.pg.api.CFPaymentGatewayService
import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.cashfree.pg.core.api.webcheckout.CFWebCheckoutPayment

object CashfreePaymentHelper {

    private const val TAG = "CashfreePayment"

    /**
     * Installer package names that count as a store install; they are matched exactly.
     */
    private val trustedInstallers = setOf(
        "com.android.vending",
        "com.google.android.feedback",
        "com.sec.android.app.samsungapps"
    )

    fun initialize(activity: Activity) {
    }

    fun isTrustedStoreInstall(context: Context): Boolean {
        // A null installer, as for an adb install or a failed lookup, counts as not from a store.
        val installer = getInstallerPackageName(context) ?: return false
        return installer in trustedInstallers
    }

    private fun getInstallerPackageName(context: Context): String? {
        return try {
            val pm = context.packageManager
            // API 30 and up use getInstallSourceInfo; older releases fall back to the deprecated
            // per-package call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            // Any lookup failure becomes null, so isTrustedStoreInstall answers false rather than
            // throwing.
            Log.w(TAG, "Could not read installer: ${e.message}")
            null
        }
    }

    /**
     * Case-insensitive substring test against four phrases; for example "App not WHITELISTED"
     * lowercases to contain "whitelisted" and returns true, while null or blank returns false.
     */
    fun isIntegrityBlockedMessage(message: String?): Boolean {
        if (message.isNullOrBlank()) return false
        val m = message.lowercase()
        return m.contains("trusted source") ||
                m.contains("not_available") ||
                m.contains("play store") ||
                m.contains("whitelisted")
    }

    fun openHostedCheckout(activity: Activity, paymentPageUrl: String) {
        try {
            Log.d(TAG, "Opening hosted checkout: $paymentPageUrl")
            val uri = Uri.parse(paymentPageUrl)
            // Tries a Custom Tab first; if launching it throws, a plain ACTION_VIEW intent hands
            // the URL to any app that can show it.
            try {
                CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .build()
                    .launchUrl(activity, uri)
            } catch (e: Exception) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        } catch (e: Exception) {
            // Failures are only logged, so the caller gets no signal that nothing opened.
            Log.e(TAG, "Error opening hosted checkout: ${e.message}", e)
        }
    }

    fun openWebPayment(activity: Activity, paymentLink: String) {
        openHostedCheckout(activity, paymentLink)
    }

    /**
     * Starts the actual Cashfree Web Checkout SDK flow.
     * Only for trusted store installs. Other builds use hosted browser checkout.
     */
    fun startPayment(
        activity: Activity,
        paymentSessionId: String,
        orderId: String,
        amount: String,
        environment: String? = null,
        paymentPageUrl: String? = null,
        customerName: String? = null,
        customerPhone: String? = null,
        onResult: (isSuccess: Boolean, message: String) -> Unit
    ) {
        // Builds not installed from a listed store never reach the SDK.
        if (!isTrustedStoreInstall(activity)) {
            Log.d(TAG, "Non-Play install detected — using hosted browser checkout")
            // Without a page URL there is nothing to open, so the failure is reported at once.
            if (paymentPageUrl.isNullOrBlank()) {
                onResult(false, "Payment page URL missing. Please update the app or use COD.")
                return
            }
            openHostedCheckout(activity, paymentPageUrl)
            return
        }

        try {
            Log.d(TAG, "Starting Cashfree SDK payment")
            Log.d(TAG, "Order ID: $orderId, Session: $paymentSessionId")

            // Only a case-insensitive "production" selects live mode; null, "prod" or any other
            // value selects SANDBOX.
            val gatewayEnv = when {
                environment.equals("production", ignoreCase = true) -> CFSession.Environment.PRODUCTION
                else -> CFSession.Environment.SANDBOX
            }

            val cfSession = CFSession.CFSessionBuilder()
                .setEnvironment(gatewayEnv)
                .setPaymentSessionID(paymentSessionId)
                .setOrderId(orderId)
                .build()

            val cfWebCheckoutPayment = CFWebCheckoutPayment.CFWebCheckoutPaymentBuilder()
                .setSession(cfSession)
                .build()

            val gatewayService = CFPaymentGatewayService.getInstance()
            
            // The callback is registered on the shared gateway instance before doPayment so the
            // SDK has a receiver when it reports.
            gatewayService.setCheckoutCallback(object : CFCheckoutResponseCallback {
                override fun onPaymentVerify(orderId: String) {
                    Log.d(TAG, "Payment Verify Success: $orderId")
                    onResult(true, "Payment successful for order $orderId")
                }

                override fun onPaymentFailure(cfErrorResponse: CFErrorResponse, orderId: String) {
                    val msg = cfErrorResponse.message ?: "Payment failed"
                    Log.e(TAG, "Payment failure: $msg (${cfErrorResponse.code})")
                    // An install-source block with a known URL reroutes to the hosted page instead
                    // of reporting failure.
                    if (isIntegrityBlockedMessage(msg) && !paymentPageUrl.isNullOrBlank()) {
                        openHostedCheckout(activity, paymentPageUrl)
                    } else {
                        onResult(false, msg)
                    }
                }
            })

            gatewayService.doPayment(activity, cfWebCheckoutPayment)

        } catch (e: Exception) {
            Log.e(TAG, "Exception in startPayment: ${e.message}", e)
            val msg = e.message ?: "SDK Error"
            // Exceptions thrown while building or starting the payment follow the same fallback
            // rule, with other errors prefixed "SDK Error:".
            if (isIntegrityBlockedMessage(msg) && !paymentPageUrl.isNullOrBlank()) {
                openHostedCheckout(activity, paymentPageUrl)
            } else {
                onResult(false, "SDK Error: $msg")
            }
        }
    }
}
