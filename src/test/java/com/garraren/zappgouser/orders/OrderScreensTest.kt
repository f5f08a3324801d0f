/*
 * Composes order screens directly under a bare compose rule, outside the app's activity, so each
 * test sets up what it needs. The first starts StubServer and logs in before composing; the second
 * needs no server.
 */
package com.garraren.zappgouser.orders

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import com.garraren.zappgouser.StubServer
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.LoginRequest
import com.garraren.zappgouser.data.OrderStatusHistoryItem
import com.garraren.zappgouser.ui.screens.OrderDetailsNotesContent
import com.garraren.zappgouser.ui.screens.OrderDetailsScreen
import com.garraren.zappgouser.ui.screens.RateOrderScreen
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Error paths of the order screens: an order id the server does not know, and removed-item notes. */
@RunWith(RobolectricTestRunner::class)
class OrderScreensTest {
    @get:Rule val rule = createComposeRule()

    private fun waitFor(text: String) = rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun unknownOrderIdShowsNotFoundOnDetailsAndRating() {
        StubServer.start()
        // The token from an API login is set on ApiClient so the screens' order requests are made
        // as the demo user.
        ApiClient.setAuthToken(runBlocking { ApiClient.api.loginUser(LoginRequest("9876543210", "demo1234")).data!!.token })
        rule.setContent {
            Column {
                OrderDetailsScreen(orderId = 999_999, onBack = {})
                RateOrderScreen(orderId = 999_999, onBack = {})
            }
        }
        // Both screens must show the message, so exactly two matching nodes are required.
        rule.waitUntil(15_000) { rule.onAllNodesWithText("Order not found").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun removedItemNotesAreParsedOrShownRaw() {
        // removedItemRegex is not public, so it is read by reflection from the
        // OrderDetailsScreenKt file class.
        val regex = Class.forName("com.garraren.zappgouser.ui.screens.OrderDetailsScreenKt")
            .getDeclaredField("removedItemRegex").apply { isAccessible = true }.get(null) as Regex
        val notes = listOf("Item removed: Milk | Reason: Expired | Price deducted: 45.50 off", "Substituted a similar brand")
            .map { OrderStatusHistoryItem(status = "item_removed", notes = it) }
        // OrderDetailsNotesContent returns a block taking the column scope, and it is invoked here
        // with this.
        rule.setContent { Column { OrderDetailsNotesContent(notes, regex)(this) } }
        // Out of Stock and 0.00 are in neither note, so they are what the screen shows for the
        // note that does not match the pattern.
        listOf("Milk", "Expired", "45.50", "Substituted a similar brand", "Out of Stock", "0.00")
            .forEach { rule.onNodeWithText(it).assertIsDisplayed() }
    }
}
