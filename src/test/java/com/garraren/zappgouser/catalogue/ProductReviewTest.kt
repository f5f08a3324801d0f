package com.garraren.zappgouser.catalogue

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CreateOrderRequest
import com.garraren.zappgouser.data.OrderItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Job 6: a buyer of a product writes a review on its page and then sees it as their own. Coroutines
 * resume on the main thread (the review's toast needs it), as on a device.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ProductReviewTest : AppTest(effectContext = StandardTestDispatcher()) {
    /** No screen size here: Robolectric freezes a dialog holding a text field under a w/h qualifier (robolectric#8460). */
    @Test
    @Config(qualifiers = "xxhdpi")
    fun writesAndShowsTheUsersOwnReview() {
        waitForMain()
        signInDemo()
        runBlocking { ApiClient.api.createOrder(CreateOrderRequest(items = listOf(OrderItem(7, 1, 50.0)), total_amount = 50.0, deliveryAddress = "1 Test Road", paymentMethod = "cod")) }
        openProduct("bread", "Whole Wheat Bread")
        waitForText("Write a review")
        rule.onAllNodesWithText("Write a review").onFirst().performScrollTo().performClick()
        rule.onAllNodesWithContentDescription("4 stars").onFirst().performClick()
        tap("Submit")
        waitForText("Your Review")
        println("REV " + screenTexts())
    }
}
