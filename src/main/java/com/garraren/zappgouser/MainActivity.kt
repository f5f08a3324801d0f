/*
 * Entry activity that sets up shared state before any UI: it starts the user session, loads the
 * saved auth token into the API client, and prepares both payment SDKs. Deep links, whether they
 * start the activity or arrive later, go through one handler that picks out payment callbacks.
 * Razorpay results arrive here because the activity is the listener, and they are passed on to the
 * Razorpay helper. Compose content is set last.
 */
package com.garraren.zappgouser

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.garraren.zappgouser.ui.theme.ZappGoTheme
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class MainActivity : ComponentActivity(), PaymentResultWithDataListener {

    /**
     * This is registered as a property initializer so it exists before the activity reaches
     * STARTED, as the Activity Result API requires. Its callback is empty, so the routes check the
     * permission again themselves.
     */
    val requestLocationPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 0. Initialize Session
        com.garraren.zappgouser.data.UserSession.init(this)

        // 0.1 Sync Auth Token
        runBlocking {
            // runBlocking holds onCreate until the stored token has been read, so ApiClient has
            // the token before anything below runs.
            val token = com.garraren.zappgouser.data.AuthTokenStore.getToken(this@MainActivity)
            com.garraren.zappgouser.data.ApiClient.setAuthToken(token)
        }

        // 1. Initialize SDKs
        com.garraren.zappgouser.payment.CashfreePaymentHelper.initialize(this)
        com.garraren.zappgouser.payment.RazorpayPaymentHelper.preload(this)

        // This covers a deep link that launched the activity. onNewIntent covers links sent to an
        // instance that is already running.
        handleIntent(intent)

        setContent {
            ZappGoTheme {
                mainActivityContent()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        com.garraren.zappgouser.payment.RazorpayPaymentHelper.onPaymentSuccess(razorpayPaymentId, paymentData)
    }

    override fun onPaymentError(code: Int, description: String?, paymentData: PaymentData?) {
        com.garraren.zappgouser.payment.RazorpayPaymentHelper.onPaymentError(code, description, paymentData)
    }

    // --- Deep Link Handler ---
    private fun handleIntent(intent: Intent?) {
        val data: Uri? = intent?.data

        if (data != null) {
            // Check for Payment Callback: zappgo://payment_callback?order_id=...&status=...
            if (data.scheme == "zappgo" && data.host == "payment_callback") {
                val orderId = data.getQueryParameter("order_id") ?: ""
                val status = data.getQueryParameter("status") ?: ""

                Log.d("MainActivity", "Payment Deep Link: $orderId, $status")

                // Use MainScope to launch from Activity
                kotlinx.coroutines.MainScope().launch {
                     handlePaymentCallback(orderId, status)
                }
            }
        }
    }

    @Composable
    /**
     * Host Compose UI and wire up Navigation host.
     */
    fun AppFlow(onRequestLocationPermission: () -> Unit) {
        // rememberNavController keeps the same controller across recompositions, and the graph
        // gets it so its routes can navigate.
        val navController = rememberNavController()
        val ctx = LocalContext.current

        NavHost(
            navController = navController,
            startDestination = "splash",

            builder = appFlowGraph(
                ctx = ctx,
                navController = navController,
                onRequestLocationPermission = onRequestLocationPermission
            )
        )
    }

}
