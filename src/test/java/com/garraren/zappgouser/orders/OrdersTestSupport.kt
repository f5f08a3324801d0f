package com.garraren.zappgouser.orders

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.runHttpOnCallingThread
import com.garraren.zappgouser.data.AddressSaveRequest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.CreateOrderRequest
import com.garraren.zappgouser.data.OrderItem
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.ui.screens.onLoginClick
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Waits for [text], also running work posted to the main looper (MainScope coroutines). */
fun AppTest.await(text: String, substring: Boolean = false) = try {
    rule.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }
} catch (e: Throwable) {
    throw AssertionError("no \"$text\" on screen (toast ${ShadowToast.getTextOfLatestToast()}): " + rule.onAllNodes(isRoot(), true).printToString(Int.MAX_VALUE).lines()
        .filter { "Text = " in it }.joinToString(" | ") { it.substringAfter("Text = ") }, e)
}

/** Clicks the first node showing [text] once it is there. */
fun AppTest.click(text: String, substring: Boolean = false) {
    await(text, substring)
    rule.onAllNodesWithText(text, substring).onFirst().performClick()
    rule.waitForIdle()
}

/** Signs the demo user in through the login screen's own handler, starting with an empty cart. */
fun AppTest.logInDemoUser() {
    waitForMain()
    runHttpOnCallingThread()
    CartStore.clear()
    val error = mutableStateOf<String?>(null)
    val success = mutableStateOf<String?>(null)
    rule.runOnUiThread {
        onLoginClick(MainScope(), mutableStateOf("9876543210"), mutableStateOf("demo1234"), success,
            error, mutableStateOf(false), rule.activity) {}
    }
    // Waits for this login to finish: a session restored at start already reads as logged in.
    rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); success.value != null || error.value != null }
    check(UserSession.isLoggedIn) { "login failed: ${error.value}" }
}

/** Gives the signed-in user a delivery address when they have none. */
fun ensureAddress() = runBlocking {
    if (ApiClient.api.getAddresses().data.isNullOrEmpty()) ApiClient.api.saveAddress(AddressSaveRequest(name = "Demo",
        phone = "9876543210", addressLine = "12 Main Road", city = "Bengaluru", state = "Karnataka", pincode = "560034", type = "home"))
}

/** Places a cash order of one Cola and one Mango Drink (not sold at store 1) the way checkout sends it. */
fun placeOrder(): Int = runBlocking {
    ApiClient.api.createOrder(CreateOrderRequest(store_id = 1, items = listOf(OrderItem(11, 1, 38.0), OrderItem(12, 1, 30.0)),
        total_amount = 68.0, deliveryAddress = "12 Main Road, Bengaluru", paymentMethod = "cod")).orderId!!
}
