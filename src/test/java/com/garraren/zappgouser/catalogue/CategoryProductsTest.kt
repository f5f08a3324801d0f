package com.garraren.zappgouser.catalogue

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.screenshot
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** A subcategory's products: ADD, ADD through the variant picker, the quick view and a sibling picked from its slider. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CategoryProductsTest : AppTest() {
    @Test
    fun addsPlainAndVariantProductsAndOpensTheQuickView() {
        waitForMain()
        signInDemo()
        tap("Category")
        tap("Fresh Fruits")
        waitForText("Apple Shimla")
        tap("ADD")
        assertEquals(1, CartStore.quantity(1))
        tap("ADD")
        waitForText("Cancel")
        tap("1 kg")
        tap("Add")
        assertEquals(1, CartStore.quantity(2, 1002))
        tap("+")
        assertEquals(2, CartStore.quantity(1))
        tap("Banana Robusta")
        waitForText("View Details")
        assertShown("View cart • 3 items")
        screenshot(rule.activity, "catalogue-quick-view")
        // The sibling's thumbnail (the sheet's is the last node) makes it the product shown.
        val apple = { rule.onAllNodesWithContentDescription("Apple Shimla").fetchSemanticsNodes().size }
        val before = apple()
        rule.onAllNodesWithContentDescription("Apple Shimla").onLast().performClick()
        rule.waitForIdle()
        assertEquals(before + 1, apple())
        tap("View Details")
        waitForText("Ratings & reviews")
    }
}
