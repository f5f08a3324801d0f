/*
 * Calls the Cashfree and Razorpay helpers directly on a plain Robolectric activity and records
 * each result callback. Every branch is checked by the exact pairs it reports and by the intent
 * the activity was asked to start. The installer recorded for the package decides between the SDK
 * and the hosted payment page.
 */
package com.garraren.zappgouser.orders

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.garraren.zappgouser.payment.CashfreePaymentHelper
import com.garraren.zappgouser.payment.RazorpayPaymentHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The payment helpers' branches: install source, integrity-block text, hosted page, SDK callbacks. */
@RunWith(RobolectricTestRunner::class)
class PaymentHelperRulesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every case.
     */
    private val results = mutableListOf<Pair<Boolean, String>>()

    /**
     * Records the same package name as both the initiating and the installing package.
     */
    private fun installedBy(installer: String) =
        shadowOf(activity.packageManager).setInstallSourceInfo(activity.packageName, installer, installer)

    private fun cashfree(pageUrl: String?) = CashfreePaymentHelper.startPayment(activity, "session_1", "order_1", "29.0",
        paymentPageUrl = pageUrl) { ok, msg -> results += ok to msg }

    @Test
    fun integrityBlockMessages() {
        assertTrue(CashfreePaymentHelper.isIntegrityBlockedMessage("App not installed from a TRUSTED SOURCE"))
        assertTrue(CashfreePaymentHelper.isIntegrityBlockedMessage("merchant not whitelisted"))
        assertFalse(CashfreePaymentHelper.isIntegrityBlockedMessage("Card declined"))
        assertFalse(CashfreePaymentHelper.isIntegrityBlockedMessage(null))
        // Null and blank text both count as not blocked.
        assertFalse(CashfreePaymentHelper.isIntegrityBlockedMessage("  "))
    }

    @Test
    fun untrustedInstallOpensTheHostedPageOrFailsWithoutOne() {
        installedBy("com.example.sideload")
        assertFalse(CashfreePaymentHelper.isTrustedStoreInstall(activity))
        // Without a page URL the untrusted path fails at once. With one, it opens the URL and
        // reports nothing, so results stays at one entry.
        cashfree(null)
        assertEquals(listOf(false to "Payment page URL missing. Please update the app or use COD."), results)
        cashfree("http://127.0.0.1/pay")
        assertEquals("http://127.0.0.1/pay", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(1, results.size)
    }

    @Test
    fun trustedInstallUsesTheSdkWhichAnswersUnpaid() {
        installedBy("com.android.vending")
        assertTrue(CashfreePaymentHelper.isTrustedStoreInstall(activity))
        cashfree("http://127.0.0.1/pay")
        // The SDK's answer arrives through the main looper, so the looper is idled before results
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false to "Payment cancelled: online checkout is unavailable in this build"), results)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun razorpayMissingSessionAndCallbackOnce() {
        val seen = mutableListOf<Pair<Boolean, String>>()
        fun start(key: String, page: String?) = RazorpayPaymentHelper.startPayment(activity, key, "order_abc", "7", null, null, null, page) { ok, msg, _ -> seen += ok to msg }
        // An empty key with no page reports a missing session. With a page, it starts an
        // ACTION_VIEW intent and reports "Opened browser checkout".
        start("", null)
        start("", "http://127.0.0.1/pay")
        assertEquals(listOf(false to "Razorpay session missing", false to "Opened browser checkout"), seen)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        seen.clear()
        start("rzp_test_key", null)
        // The second success and the late error after the first success are dropped, so seen holds
        // only one callback.
        RazorpayPaymentHelper.onPaymentSuccess("pay_1", null)
        RazorpayPaymentHelper.onPaymentSuccess("pay_1", null)
        RazorpayPaymentHelper.onPaymentError(2, "late", null)
        assertEquals(listOf(true to "Payment successful"), seen)
    }
}
