/*
 * Puts a product on the signed-in user's wishlist through the API, opens the wishlist from the
 * Categories tab and removes that product with its heart.
 */
package com.garraren.zappgouser.catalogue

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.ToggleWishlistRequest
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** The wishlist lists the user's products and its heart takes one off. */
class WishlistTest : AppTest() {
    @Test
    fun wishlistListsAndRemovesAProduct() {
        waitForMain()
        signInDemo()
        // Product 8 is the one expected below as Masala Potato Chips.
        runBlocking { ApiClient.api.toggleWishlist(ToggleWishlistRequest(8)) }
        tap("Category")
        waitForText("Categories")
        rule.onAllNodesWithContentDescription("Wishlist").onFirst().performClick()
        waitForText("Masala Potato Chips")
        // The heart is matched together with a sibling showing the product name, so the click
        // lands on that row's button when several rows show a heart.
        rule.onNode(hasContentDescription("Remove from wishlist") and hasAnySibling(hasText("Masala Potato Chips"))).performClick()
        // The test passes once no node shows the name, with ten seconds allowed for the removal.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Masala Potato Chips")).fetchSemanticsNodes().isEmpty() }
    }
}
