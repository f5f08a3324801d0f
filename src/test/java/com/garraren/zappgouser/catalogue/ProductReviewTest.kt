package com.garraren.zappgouser.catalogue

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CreateOrderRequest
import com.garraren.zappgouser.data.OrderItem
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * A buyer writes a review on the product page's dialog; it shows there as their own.
 * At a window wider than 320dp a dialog holding a text field never gets idle under Robolectric
 * (robolectric/robolectric#8460), so this class runs at 320dp.
 */
@Config(qualifiers = "w320dp-h891dp-xxhdpi")
class ProductReviewTest : AppTest() {
    @Test
    fun writesAReviewAndShowsItAsTheUsersOwn() {
        waitForMain()
        signInDemo()
        runBlocking {
            ApiClient.api.createOrder(CreateOrderRequest(items = listOf(OrderItem(7, 1, 50.0)), total_amount = 50.0, deliveryAddress = "1 Test Road", paymentMethod = "cod"))
        }
        openProduct("bread", "Whole Wheat Bread")
        tap("Write a review")
        waitForText("Submit")
        rule.onNodeWithContentDescription("4 star").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Soft and fresh")
        tap("Submit")
        waitForText("Your Review")
        assertShown("Soft and fresh", " 4.00 (1)")
    }
}
