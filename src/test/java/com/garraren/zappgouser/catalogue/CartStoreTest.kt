/*
 * Drives the CartStore object directly, without any UI. Each test clears it first and then checks
 * slot quantities, totals and line prices after a sequence of calls.
 */
package com.garraren.zappgouser.catalogue

import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** CartStore's rules: variant slots, deal rewards and the decrement paths. */
class CartStoreTest {
    private val apple = ProductDto(id = 2, name = "Apple", mrp = 120.0, sellingPrice = 100.0)
    private val small = ProductVariantDto(id = 1001, variantSize = "500 g", mrp = 110.0, sellingPrice = 95.0)
    private val big = ProductVariantDto(id = 1002, variantName = "1 kg", mrp = 210.0, sellingPrice = 179.0)
    private val chips = ProductDto(id = 8, name = "Chips", mrp = 20.0, sellingPrice = 18.0)

    /**
     * CartStore is a single shared object, so without this a test would see slots left over by the
     * one before it.
     */
    @Before fun empty() = CartStore.clear()

    @Test
    fun eachVariantIsItsOwnSlotPricedByTheVariant() {
        CartStore.add(apple, 1, small)
        CartStore.add(apple, 2, big)
        CartStore.add(apple, 1, small)
        // Adding zero to an existing slot leaves it unchanged, so big stays at 2.
        CartStore.add(apple, 0, big)
        assertEquals(2, CartStore.quantity(2, 1001))
        assertEquals(2, CartStore.quantity(2, 1002))
        // Called without a variant id, quantity reads the base-product slot, which stays empty
        // because every add here named a variant.
        assertEquals(0, CartStore.quantity(2))
        // 2 of small plus 2 of big makes 4, both for the product and for the whole cart.
        assertEquals(4, CartStore.totalQuantityForProduct(2))
        assertEquals(4, CartStore.totalItems)
        val line = CartStore.lines().single { it.variant == big }
        // A variant line's product takes the variant id 1002, and originalProductId keeps the
        // parent id 2.
        assertEquals(listOf(1002, 2), listOf(line.product.id, line.originalProductId))
        // Price and mrp come from the variant (179 and 210), not from Apple's own 100 and 120.
        assertEquals(listOf(179.0, 210.0), listOf(line.product.price, line.product.mrp))
        assertEquals("1 kg", line.product.variantSize)
        CartStore.setQuantity(apple, 5, small)
        CartStore.setQuantity(apple, 0, big)
        // setQuantity replaces rather than adds (small goes from 2 to 5), and zero drops big's
        // slot altogether.
        assertEquals(listOf(5), CartStore.lines().map { it.quantity })
    }

    @Test
    fun aDealRewardIsAddedOnceAtTheDealPrice() {
        CartStore.addDealProduct(chips, 1.0)
        // A second reward add for the same product is ignored, so the count stays at 1.
        CartStore.addDealProduct(chips, 1.0)
        assertEquals(1, CartStore.totalItems)
        assertEquals(1.0, CartStore.lines().single().product.price, 0.0)
        CartStore.clear()
        CartStore.add(apple, 1, small)
        // With Apple already in the cart as its small variant, the reward add also leaves the
        // count at 1.
        CartStore.addDealProduct(apple, 1.0)
        assertEquals(1, CartStore.totalItems)
        // With a null deal price, the line is priced at the product's selling price of 18.
        CartStore.addDealProduct(chips, null)
        assertEquals(18.0, CartStore.lines().single { it.product.id == 8 }.product.price, 0.0)
    }

    @Test
    fun decrementsTakeFromTheRightSlotAndDropEmptyOnes() {
        CartStore.add(apple, 2, small)
        CartStore.add(apple, 1, big)
        CartStore.add(chips, 1)
        // Decrementing big's single unit removes its slot.
        CartStore.decrement(2, 1002)
        assertEquals(0, CartStore.quantity(2, 1002))
        // Without a variant id, decrement targets the empty base slot, so small keeps its 2.
        CartStore.decrement(2)
        assertEquals(2, CartStore.quantity(2, 1001))
        // The first two calls take small from 2 to 0; the third finds no slot for product 2 and
        // changes nothing.
        CartStore.decrementAnyVariant(2)
        CartStore.decrementAnyVariant(2)
        CartStore.decrementAnyVariant(2)
        assertEquals(0, CartStore.totalQuantityForProduct(2))
        assertEquals(1, CartStore.totalItems)
        // remove drops the chips line whatever its quantity, leaving the cart empty.
        CartStore.remove(8)
        assertEquals(emptyList<Any>(), CartStore.lines())
        assertEquals(0, CartStore.totalItems)
    }
}
