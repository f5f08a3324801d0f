// Stand-in for Cashfree's Android payment SDK (com.cashfree.pg), which no public Maven registry
// serves: the CFWebCheckoutPayment members that payment/CashfreePaymentHelper.kt calls.
package com.cashfree.pg.core.api.webcheckout

import com.cashfree.pg.core.api.CFSession

/** A web checkout of one session, handed to CFPaymentGatewayService.doPayment. */
class CFWebCheckoutPayment private constructor(val session: CFSession?) {

    class CFWebCheckoutPaymentBuilder {
        private var session: CFSession? = null

        fun setSession(session: CFSession): CFWebCheckoutPaymentBuilder = apply { this.session = session }

        fun build(): CFWebCheckoutPayment = CFWebCheckoutPayment(session)
    }
}
