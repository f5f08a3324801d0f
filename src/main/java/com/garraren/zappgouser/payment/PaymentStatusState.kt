/*
 * A process-wide hot stream of (orderId, status) pairs with no replay or buffer: emitResult
 * suspends until every current collector has received the pair, and a pair emitted while nobody
 * collects is lost.
 */
package com.garraren.zappgouser.payment

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object PaymentStatusState {
    // Holds pair of (orderId, status)
    private val _paymentResult = MutableSharedFlow<Pair<String, String>>()
    val paymentResult: SharedFlow<Pair<String, String>> = _paymentResult.asSharedFlow()

    suspend fun emitResult(orderId: String, status: String) {
        _paymentResult.emit(Pair(orderId, status))
    }
}
