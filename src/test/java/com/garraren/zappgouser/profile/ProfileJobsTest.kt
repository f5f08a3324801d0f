/*
 * Drives the profile area of the running app against the stub server, using helpers inherited from
 * ProfileAppTest. It covers the profile header and logout, the saved-address form and list, the
 * picker's fallback point, and wallet top-up through a simulated gateway result. It also covers
 * the policy pages and account deletion. Checks combine on-screen text, the latest toast, the
 * shared AddressStore and UserSession, and direct API calls that read what the server holds. Where
 * a toast depends on a network answer, runHttpOnCallingThread is called first.
 */
package com.garraren.zappgouser.profile

import android.app.AlertDialog
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.garraren.zappgouser.StubServer
import com.garraren.zappgouser.data.AddressStore
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CreateOrderRequest
import com.garraren.zappgouser.data.DeleteAccountRequest
import com.garraren.zappgouser.runHttpOnCallingThread
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import com.garraren.zappgouser.data.LoginRequest
import com.garraren.zappgouser.data.OrderItem
import com.garraren.zappgouser.data.UserSession
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Profile, saved addresses and picker, add balance, policies and delete account, from MainActivity. */
class ProfileJobsTest : ProfileAppTest() {
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Clicks the last clickable node with that text; the tests use it for the confirm button
     * inside the dialog.
     */
    private fun confirmDialog(text: String) = rule.onAllNodes(hasText(text) and hasClickAction()).onLast().performClick()
    /**
     * Goes back through the dispatcher on the UI thread, as the system Back would.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun profileShowsTheUserWalletAndLinksThenLogsOut() {
        val phone = signInFreshUser("Asha Rao")
        // A fresh user shows a "+91"-prefixed phone, a ₹0 wallet and no saved addresses.
        listOf("Asha Rao", "+91 $phone", "₹0", "0 addresses saved", "Delete Account").forEach { waitForText(it) }
        click("Help & Support")
        // Help opens the dialer with a tel: URI; nextStartedActivity consumes that intent.
        assertEquals("tel:+915555501234", shadowOf(rule.activity).nextStartedActivity.dataString)
        click("Logout")
        waitMain { !UserSession.isLoggedIn }
        click("Profile")
        // After logout the profile falls back to "Guest".
        waitForText("Guest")
    }

    @Test
    fun savedAddressesAddWithValidationSetDefaultEditAndDelete() {
        signInFreshUser()
        click("Saved Addresses")
        waitForText("No saved addresses yet")
        click("+ Add New Address")
        waitForText("Save Address")
        // Name and phone come from the session; each save names the first failing field.
        click("Save Address"); assertEquals("Enter house no. or building name", toast())
        type("Enter house no.", "12"); type("Enter building name", "Park View")
        click("Save Address"); assertEquals("Enter state", toast())
        type("Enter state", "Karnataka"); type("Enter pincode", "5600")
        click("Save Address"); assertEquals("Enter valid pincode", toast())
        // Appends to the field that currently shows "5600", which is rejected, to make "560001".
        type("5600", "01")
        click("Save Address"); assertEquals("Enter city", toast())
        type("Enter city", "Bengaluru")
        click("Save Address")
        // The first address saved becomes the default.
        waitForText("12, Park View"); waitForText("Bengaluru, Karnataka - 560001"); waitForText("Default")

        click("+ Add New Address")
        type("Enter house no.", "7"); type("Enter city", "Kochi"); type("Enter state", "Kerala"); type("Enter pincode", "682001")
        click("Save Address")
        waitForText("Kochi, Kerala - 682001")
        click("Set as default")
        // singleOrNull makes the wait also require that exactly one address is the default.
        rule.waitUntil(15_000) { AddressStore.addresses.singleOrNull { it.is_default }?.city == "Kochi" }

        click("Edit") // the first card, 12 Park View
        type("Enter house no.", "14"); type("Enter city", "Mysuru"); type("Enter state", "Karnataka"); type("Enter pincode", "570001")
        click("Save Address")
        // Saving the edit replaces "12" with "14", leaving "14" and "7".
        rule.waitUntil(15_000) { AddressStore.addresses.map { it.address_line }.sorted() == listOf("14", "7") }

        // Delete asks first; Cancel keeps the address. (The edit above deleted the old one on the server.)
        rule.onAllNodes(hasText("Delete") and hasClickAction()).onFirst().performClick()
        waitForText("Delete address?")
        click("Cancel")
        val left = runBlocking { ApiClient.api.getAddresses() }.data.orEmpty()
        // Cancel left both addresses on the server.
        assertEquals(listOf("14", "7"), left.map { it.address_line }.sorted())
        // Confirmed, it is deleted (the screen's toast needs the call's answer on the main thread).
        runHttpOnCallingThread()
        rule.onAllNodes(hasText("Delete") and hasClickAction()).onFirst().performClick()
        // hasAnyAncestor(isDialog()) picks the dialog's Delete rather than a card's.
        rule.onNode(hasText("Delete") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        rule.waitUntil(15_000) { AddressStore.addresses.size == 1 }
        // Both the local store and the server end up with one address.
        assertEquals(1, runBlocking { ApiClient.api.getAddresses() }.data.orEmpty().size)
    }

    @Test
    fun addressPickerHandsThePointBackToPro() {
        waitForMain()
        click("Pro")
        click("Pickup location")
        waitForText("Confirm pickup")
        // No geocoder match here: the picker's own fallback names the point.
        waitForText("Unknown address")
        click("Confirm pickup")
        waitForText("Send a package")
        waitForText("Unknown address")
    }

    @Test
    fun addBalanceRejectsZeroAndTextCreditsAVerifiedTopUpAndFollowsWalletPayments() {
        signInFreshUser()
        click("Add Money")
        waitForText("Pay Online")
        val amount = rule.onAllNodes(hasSetTextAction()).onFirst()
        for (bad in listOf("0", "abc")) {
            ShadowToast.reset()
            amount.performTextReplacement(bad)
            click("Pay Online")
            // Zero and non-numeric text are both rejected with the same toast.
            assertEquals("Enter valid amount", toast())
        }
        // No checkout was started for either bad amount.
        assertNull(shadowOf(rule.activity).peekNextStartedActivityForResult())

        waitForText("No transactions yet")

        ShadowToast.reset()
        amount.performTextReplacement("150")
        click("Pay Online")
        // Play the gateway: close the SDK's debug integration alert, then Razorpay's signed result.
        waitMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Dismisses the alert through its positive button so checkout can go ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitMain { shadowOf(rule.activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        // Finds the gateway order id in the checkout OPTIONS extra as "order_" followed by hex,
        // then signs it with "pay_1".
        val orderId = Regex("order_[0-9a-f]+").find(started.intent.getStringExtra("OPTIONS").orEmpty())!!.value
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(StubServer.GATEWAY_SECRET.toByteArray(), "HmacSHA256")) }
        val signature = mac.doFinal("$orderId|pay_1".toByteArray()).joinToString("") { "%02x".format(it) }
        val result = JSONObject().put("razorpay_payment_id", "pay_1").put("razorpay_order_id", orderId).put("razorpay_signature", signature)
        // Razorpay's checkout answers resultCode 1 for a completed payment.
        shadowOf(rule.activity).receiveResult(started.intent, 1, Intent().putExtra("RESULT", result.toString()))
        waitMain { toast() != null }
        assertEquals("Money added to wallet", toast())
        waitForText("Wallet top-up (pay_1)")
        // The balance is now the ₹150 topped up.
        waitForText("₹150")
        // An order paid from the wallet lowers the balance the profile shows.
        runBlocking { ApiClient.api.createOrder(CreateOrderRequest(items = listOf(OrderItem(7, 1, 50.0)), total_amount = 50.0, deliveryAddress = "1 Test Road", paymentMethod = "wallet")) }
        back()
        waitForText("₹100")
    }

    @Test
    fun policiesShowTermsAndCancellation() {
        waitForMain()
        click("Profile")
        click("Policies")
        waitForText("Terms & Conditions"); waitForText("Using the app")
        back()
        click("Refund & Cancellation")
        waitForText("Cancelling an order"); waitForText("Refunds")
    }

    @Test
    fun deleteAccountDeletesOnTheServerSignsOutAndReturnsHome() {
        val phone = signInFreshUser()
        click("Delete Account")
        waitForText("Delete account")
        click("Delete account")
        waitForText("Delete account?")
        confirmDialog("Delete")
        waitMain { !UserSession.isLoggedIn }
        // Deletion signs the user out, clears the token and brings back the main screen.
        waitForMain()
        assertNull(ApiClient.authToken)
        // The server no longer lets that phone log in, so status is false.
        assertFalse(runBlocking { ApiClient.api.loginUser(LoginRequest(phone, "pass1234")) }.status)
    }

    @Test
    fun deleteAccountTheServerRefusesShowsTheErrorAndKeepsTheSession() {
        signInFreshUser()
        runBlocking { ApiClient.api.deleteAccount(DeleteAccountRequest()) } // gone elsewhere: the token no longer counts
        click("Delete Account")
        waitForText("Delete account")
        click("Delete account")
        waitForText("Delete account?")
        confirmDialog("Delete")
        waitForText("Error")
        // The refused delete shows an error while the session remains, and the delete screen stays
        // open.
        assertTrue(UserSession.isLoggedIn)
        waitForText("Delete account")
    }
}
