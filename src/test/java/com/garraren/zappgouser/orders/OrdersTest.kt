/*
 * Drives the orders list, order details and rating screens in the app. Orders are created by
 * placeOrder through the API, and the tests sleep while the backend moves the order to delivered
 * before opening the list.
 */
package com.garraren.zappgouser.orders

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The orders list, an order's details with removed items and the rider call, rating. */
class OrdersTest : AppTest() {

    @Test
    fun signedOutUserIsAskedToLogIn() {
        waitForMain()
        rule.runOnUiThread { UserSession.logout(rule.activity) }
        click("Orders")
        await("Please log in to see your orders")
    }

    @Test
    fun listOpensDetailsWithRemovedItemTrackingAndRiderCall() {
        logInDemoUser()
        placeOrder()
        // 6.5 s covers three 2 s status steps with half a second to spare.
        Thread.sleep(6_500) // the store confirms, sends out and delivers it (2 s steps in tests)
        click("Orders")
        await("1 items •", substring = true)
        click("View details")
        await("Order #ZG", substring = true)
        // Mango Drink shows the removal reason and its 30.00 price; placeOrder sends it to store
        // 1, which does not sell it.
        listOf("Delivered", "Cola × 1", "Mango Drink", "Not available at this store", "30.00", "Delivery partner")
            .forEach { await(it) }
        // The status card's bar is full at the last step.
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo(1f, 0f..1f))).assertExists()
        click(" Call")
        // The call is answered with a toast, so the test waits until a toast exists before reading
        // its text.
        rule.waitUntil(15_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Call initiated; you will receive a call shortly", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deliveredOrderIsRatedPerItem() {
        logInDemoUser()
        placeOrder()
        Thread.sleep(6_500) // delivered after three 2 s steps
        click("Orders")
        click("Rate order")
        click("Submit rating")
        // Submitting before any star is chosen toasts the one-item rule and stays on the screen.
        assertEquals("Please rate at least one item", ShadowToast.getTextOfLatestToast())
        rule.onAllNodesWithContentDescription("4 star").onFirst().performClick()
        click("Submit rating")
        rule.waitUntil(15_000) { ShadowToast.getTextOfLatestToast() == "Thanks for your feedback" }
        // After a successful rating the app returns to My Orders.
        await("My Orders")
    }
}
