/*
 * Checks that home renders its sections and wallet line after loading, then that a category tile
 * opens its products and a product tile opens its page.
 */
package com.garraren.zappgouser.catalogue

import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.screenshot
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Home loads the store's catalogue; a category opens its products, a product its page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest : AppTest() {
    @Test
    fun homeShowsTheCatalogueAndOpensACategoryAndAProduct() {
        waitForText("Flash deals")
        screenshot(rule.activity, "catalogue-home")
        assertShown("Delivery not available at your location", "Groceries in minutes", "Shop by category", "Cola")
        waitForText("Wallet ₹", substring = true)
        scrollTo("Breakfast Combo Deals")
        scrollTo("Trending")
        scrollTo("Shop by category")
        tap("Fruits & Vegetables")
        waitForText("Apple Shimla")
        // Back goes through the activity's OnBackPressedDispatcher, so home is shown again before
        // the product tile is tapped.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        tap("Cola")
        waitForText("Ratings & reviews")
    }
}
