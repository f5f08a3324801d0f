/*
 * Pins MoneyFormat output under a German default locale, which uses a decimal comma, and restores
 * the previous locale in finally.
 */
package com.garraren.zappgouser.catalogue

import com.garraren.zappgouser.util.MoneyFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** MoneyFormat: whole rupees without decimals, others with two and a dot in any locale. */
class MoneyFormatTest {
    @Test
    fun formatsRupees() {
        val before = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            // 25.004 gives ₹25 and 0.999 gives ₹1, so values within half a paisa of a whole rupee
            // print without decimals; discount(12.9) gives -₹12.
            assertEquals(
                listOf("₹25", "₹25.50", "₹25", "₹1", "₹7", "-₹12"),
                listOf(
                    MoneyFormat.rupees(25.0), MoneyFormat.rupees(25.5), MoneyFormat.rupees(25.004),
                    MoneyFormat.rupees(0.999),
                    MoneyFormat.rupees(7), MoneyFormat.discount(12.9)
                )
            )
        } finally {
            Locale.setDefault(before)
        }
    }
}
