// Stand-in for Cashfree's Android payment SDK (com.cashfree.pg), which no public Maven registry
// serves: the CFSession members that payment/CashfreePaymentHelper.kt calls. No payment made
// through these stand-ins ever completes (see CFPaymentGatewayService).
package com.cashfree.pg.core.api

/** A checkout session: the environment, the server's payment session id and the order id. */
class CFSession private constructor(
    val environment: Environment,
    val paymentSessionID: String,
    val orderId: String
) {
    enum class Environment { SANDBOX, PRODUCTION }

    class CFSessionBuilder {
        private var environment: Environment = Environment.SANDBOX
        private var paymentSessionID: String = ""
        private var orderId: String = ""

        fun setEnvironment(environment: Environment): CFSessionBuilder = apply { this.environment = environment }

        fun setPaymentSessionID(paymentSessionID: String): CFSessionBuilder = apply { this.paymentSessionID = paymentSessionID }

        fun setOrderId(orderId: String): CFSessionBuilder = apply { this.orderId = orderId }

        fun build(): CFSession = CFSession(environment, paymentSessionID, orderId)
    }
}
