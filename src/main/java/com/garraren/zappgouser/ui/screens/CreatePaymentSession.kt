package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CreatePaymentSessionRequest
import com.garraren.zappgouser.data.CreatePaymentSessionResponse

/**
 * Asks the server for a payment session of [amount] under the app's own [orderId]. Suspends on the
 * API call; its errors reach the caller unchanged.
 */
internal suspend fun createPaymentSession(orderId: String, amount: Double): CreatePaymentSessionResponse =
    ApiClient.api.createPaymentSession(CreatePaymentSessionRequest(order_id = orderId, amount = amount))
