package com.garraren.zappgouser.catalogue

import com.garraren.zappgouser.AppTest
import com.garraren.zappgouser.data.AddReviewRequest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CreateOrderRequest
import com.garraren.zappgouser.data.OrderItem
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** Job 6: a buyer's review of a product shows on its page as their own, beside the others' list. */
class ProductReviewTest : AppTest() {
    @Test
    fun showsTheUsersOwnReview() {
        waitForMain()
        signInDemo()
        runBlocking {
            val order = ApiClient.api.createOrder(CreateOrderRequest(items = listOf(OrderItem(7, 1, 50.0)), total_amount = 50.0, deliveryAddress = "1 Test Road", paymentMethod = "cod"))
            ApiClient.api.addReview(AddReviewRequest(productId = 7, orderId = order.orderId!!, rating = 4, reviewText = "Soft and fresh"))
        }
        openProduct("bread", "Whole Wheat Bread")
        waitForText("Your Review")
        assertShown("Soft and fresh", " 4.00 (1)")
    }
}
