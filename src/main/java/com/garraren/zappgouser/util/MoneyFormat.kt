/*
 * Turns rupee amounts into display strings with a leading ₹ and drops the decimals when the amount
 * is whole.
 */
package com.garraren.zappgouser.util

import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * ₹ currency formatting.
 */
object MoneyFormat {

    const val SYMBOL = "₹"

    /** e.g. 25.0 becomes ₹25, 25.5 becomes ₹25.50. */
    fun rupees(amount: Double): String {
        val rounded = amount.roundToInt()
        // An amount within 0.01 of a whole number counts as whole, so 25.004 gives ₹25. Other
        // amounts keep two dot-separated decimals, so 25.5 gives ₹25.50.
        return if (abs(amount - rounded) < 0.01) {
            "$SYMBOL$rounded"
        } else {
            "$SYMBOL${"%.2f".format(Locale.ENGLISH, amount)}"
        }
    }

    fun rupees(amount: Int): String = "$SYMBOL$amount"

    /** -₹ prefix used for discount lines */
    fun discount(amount: Number): String = "-$SYMBOL${amount.toInt()}"
}
