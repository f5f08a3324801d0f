/*
 * Runs the cart and checkout screens through the orders helpers await and click, which also drain
 * the main looper. Each test first logs the demo user in with an emptied cart. The three tests
 * cover quantity steps and the login gate, adding an address at checkout, and orders that must
 * stay on checkout.
 */
package com.garraren.zappgouser.orders

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

/** The cart, then checkout with an address, cash payment and order success. */
class CartCheckoutTest : AppTest() {

    @Test
    fun cartStepsQuantitiesAndAsksForLoginBeforeCheckout() {
        logInDemoUser()
        click("ADD")
        click("Cart •", substring = true)
        // One unit leaves ₹471 to free delivery and a ₹29 total. Two leave ₹442 and ₹58, so the
        // product costs ₹29 and free delivery starts at 471 + 29 = 500.
        await("Add items worth ₹471 more to get FREE delivery")
        click("+")
        await("Add items worth ₹442 more to get FREE delivery")
        await("Proceed to checkout • ₹58")
        click("-")
        // With the session ended on the UI thread, the ₹29 checkout button leads to sign-in
        // instead of checkout.
        rule.runOnUiThread { UserSession.logout(rule.activity) }
        click("Proceed to checkout • ₹29")
        await("Sign in with your phone number and password")
    }

    @Test
    fun checkoutAddsAnAddressThenPlacesTheOrder() {
        logInDemoUser()
        // All saved addresses are deleted first, so Place order stops at the missing-address
        // check.
        runBlocking { ApiClient.api.getAddresses().data.orEmpty().forEach { ApiClient.api.deleteAddress(it.id) } }
        click("ADD")
        click("Cart •", substring = true)
        click("Proceed to checkout", substring = true)
        click("Place order", substring = true)
        await("Please select a delivery address")
        click("Select address")
        click("Add New Address", substring = true)
        mapOf("Enter house no." to "12", "Enter city" to "Bengaluru", "Enter state" to "Karnataka", "Enter pincode" to "560034")
            .forEach { (field, text) -> rule.onAllNodesWithText(field).onFirst().performTextInput(text) }
        // Save Address is scrolled into view before the click.
        rule.onAllNodesWithText("Save Address").onFirst().performScrollTo().performClick()
        await("12, Bengaluru, Karnataka - 560034")
        click("Place order", substring = true)
        await("Order number ZG", substring = true)
        // A placed order leaves the cart empty.
        assertTrue(CartStore.lines().isEmpty())
    }

    @Test
    fun emptyCartAndARefusedOrderStayOnCheckout() {
        logInDemoUser()
        ensureAddress()
        // Product 10 goes into CartStore straight from its API detail, and the server's refusal
        // names it as out of stock.
        val soldOut = runBlocking { ApiClient.api.getProductDetail(10).data!!.product!! }
        rule.runOnUiThread { CartStore.add(soldOut) }
        click("Cart •", substring = true)
        click("Proceed to checkout", substring = true)
        click("Place order", substring = true)
        await("None of the items are available: Dark Chocolate 70% (Out of stock)")
        // With the cart cleared on the UI thread, Place order stops at the empty-cart check.
        rule.runOnUiThread { CartStore.clear() }
        click("Place order", substring = true)
        await("Your cart is empty")
    }
}
