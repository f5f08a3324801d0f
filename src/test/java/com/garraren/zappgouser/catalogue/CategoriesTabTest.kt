/*
 * Opens the Categories tab in the running app, saves a screenshot once its lists have loaded, then
 * opens one subcategory and checks that its products appear.
 */
package com.garraren.zappgouser.catalogue

import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.screenshot
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The Categories tab lists the parents with their subcategories; one opens its products. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CategoriesTabTest : AppTest() {
    @Test
    fun categoriesTabShowsParentsAndSubcategories() {
        waitForMain()
        tap("Category")
        // A subcategory name must be present before the screenshot, so the capture never shows the
        // tab before its data arrives.
        waitForText("Fresh Fruits")
        screenshot(rule.activity, "catalogue-categories-tab")
        assertShown("Fruits & Vegetables", "Fresh Vegetables", "Dairy & Bakery", "Milk / Curd", "Breads & Buns")
        tap("Milk / Curd")
        waitForText("Toned Milk")
        assertShown("Fresh Curd")
    }
}
