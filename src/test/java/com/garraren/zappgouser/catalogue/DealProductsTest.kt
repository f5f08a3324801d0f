/*
 * Drives the deal screens opened from home deal cards. One test covers a conditional deal, whose
 * reward stays locked until the cart reaches a minimum and then allows a single reward at its own
 * price. The other covers a simple deal that allows one reward across its products. Each test
 * starts with openDeal, which signs in before the card is tapped, and checks results in CartStore
 * directly.
 */
package com.garraren.zappgouser.catalogue

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.screenshot
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** A deal's reward products from the home deal cards: the unlock rule and one reward per deal. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DealProductsTest : AppTest() {
    private fun openDeal(title: String) {
        waitForText("Flash deals")
        signInDemo()
        scrollTo(title)
        tap(title)
    }

    @Test
    fun conditionalDealUnlocksAtTheMinimumAndGivesOneRewardAtItsPrice() {
        openDeal("Chocolate at Rs 1 on orders above Rs 299")
        waitForText("Add ₹299 more to unlock")
        // While the deal is locked, ADD leaves the cart empty, as the next line asserts.
        tap("ADD")
        assertEquals(0, CartStore.totalItems)
        // Bananas go straight into CartStore on the UI thread. After six, the banner asks for ₹11,
        // so six cost 299 − 11 = 288, or 48 each, and a seventh lifts the cart to 336, past the
        // minimum.
        val banana = runBlocking { ApiClient.api.getProducts(search = "banana") }.resolvedProducts().single()
        rule.runOnUiThread { CartStore.add(banana, 6) }
        waitForText("Add ₹11 more to unlock")
        rule.runOnUiThread { CartStore.add(banana, 1) }
        // The deal is unlocked once no text containing "to unlock" remains.
        rule.waitUntil { rule.onAllNodes(androidx.compose.ui.test.hasText("to unlock", substring = true)).fetchSemanticsNodes().isEmpty() }
        tap("ADD")
        screenshot(rule.activity, "catalogue-deal-unlocked")
        // Pressing + on the reward must not raise it: the product 9 line stays at quantity 1 with
        // price 1.0.
        tap("+")
        val reward = CartStore.lines().single { it.product.id == 9 }
        assertEquals(1, reward.quantity)
        assertEquals(1.0, reward.product.price, 0.0)
        // Nor does the cart's "+" on the reward line (the last line) add a second one.
        rule.onNode(androidx.compose.ui.test.hasText("Cart • 8 Items", substring = true)).performClick()
        waitForText("Proceed to checkout", substring = true)
        rule.onAllNodesWithText("+").onLast().performClick()
        assertEquals(1, CartStore.lines().single { it.product.id == 9 }.quantity)
    }

    @Test
    fun simpleDealAllowsOneRewardAcrossItsProducts() {
        openDeal("Breakfast Combo Deals")
        waitForText("Whole Wheat Bread")
        tap("ADD")
        // After the first ADD the one-item limit is shown, and the second ADD leaves the cart
        // total at one.
        waitForText("Only 1 deal item allowed")
        tap("ADD")
        assertEquals(1, CartStore.totalItems)
    }
}
