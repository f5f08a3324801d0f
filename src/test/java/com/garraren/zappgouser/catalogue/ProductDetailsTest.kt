/*
 * Walks one product page in the running app: picks a variant, adds it, toggles the wishlist,
 * shares and waits for related products.
 */
package com.garraren.zappgouser.catalogue

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.screenshot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A product's page: variant price, add to cart, wishlist toggle, share, related products. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductDetailsTest : AppTest() {
    @Test
    fun variantCartWishlistShareAndRelated() {
        waitForMain()
        signInDemo()
        openProduct("fresh curd", "Fresh Curd")
        screenshot(rule.activity, "catalogue-product-details")
        tap("400 g")
        tap("Add to cart")
        // Only product 6 with variant 1006 counts, so the 400 g tap must have picked that variant.
        assertEquals(1, CartStore.quantity(6, 1006))
        rule.onAllNodesWithContentDescription("Add to wishlist").onFirst().performClick()
        // The heart's description flips asynchronously, so the test waits up to ten seconds for
        // "Remove from wishlist".
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Remove from wishlist").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Share").onFirst().performClick()
        // Share starts a chooser, and the share intent itself is its EXTRA_INTENT. That intent's
        // text must name the product and its ₹45 price.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = sent.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "Fresh Curd" in text && "₹45" in text)
        waitForText("Related products")
    }
}
