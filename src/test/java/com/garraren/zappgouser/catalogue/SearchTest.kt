/*
 * Searches from the Categories tab: a partial name lists matching products, and a query that
 * matches nothing shows the empty message.
 */
package com.garraren.zappgouser.catalogue

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.garraren.zappgouser.AppTest
import org.junit.Test

/** Search from the Categories tab finds products by name and says when nothing matches. */
class SearchTest : AppTest() {
    @Test
    fun searchFindsProductsAndReportsNoMatch() {
        waitForMain()
        tap("Category")
        waitForText("Categories")
        // onFirst picks a single node when several carry the Search description.
        rule.onAllNodesWithContentDescription("Search").onFirst().performClick()
        rule.onNode(hasSetTextAction()).performTextInput("choc")
        waitForText("Dark Chocolate 70%")
        assertShown("Milk Chocolate Bar")
        // performTextReplacement swaps the whole query rather than appending to "choc".
        rule.onNode(hasSetTextAction()).performTextReplacement("zzz")
        waitForText("No products found")
    }
}
