package com.garraren.zappgouser.data

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * In-memory cart store shared across the customer app.
 *
 * Lines are keyed by "productId" for products without variants, and by
 * "productId_variantId" for the same product with a different variant.
 * This lets a customer hold e.g. "Biryani 500g ×1" and "Biryani 1kg ×1"
 * as independent lines in the cart.
 */
object CartStore {

    private val linesByKey = mutableStateMapOf<String, CartLine>()

    /**
     * This is only written through recalc, so it always matches the lines.
     */
    var totalItems by mutableStateOf(0)
        private set

    fun lines(): List<CartLine> = linesByKey.values.toList()

    /** Returns the quantity for a specific slot. Pass variantId for variant slots. */
    fun quantity(productId: Int, variantId: Int? = null): Int =
        linesByKey[if (variantId != null) "${productId}_${variantId}" else "$productId"]?.quantity ?: 0

    /**
     * Sum of quantities across ALL cart lines that belong to the given productId
     * (by originalProductId, or by product.id when that is null), i.e. the total
     * across all variant slots of the product.
     */
    fun totalQuantityForProduct(productId: Int): Int =
        linesByKey.values.asSequence()
            .filter { (it.originalProductId ?: it.product.id) == productId }
            .sumOf { it.quantity }

    /**
     * Add [qty] to the slot. When [variant] is provided the slot key includes the
     * variantId so different variants of the same product occupy separate lines.
     */
    fun add(product: ProductDto, qty: Int = 1, variant: ProductVariantDto? = null) {
        // A zero or negative add is ignored, while setQuantity removes the slot for the same
        // values.
        if (qty <= 0) return
        // For example, product 12 with variant 3 uses key "12_3", and product 12 without a variant
        // uses "12".
        val key = if (variant != null) "${product.id}_${variant.id}" else "${product.id}"
        val existingQty = linesByKey[key]?.quantity ?: 0
        // The stored copy takes the variant's id, so the parent id is captured here. Lookups and
        // removals key on the parent id, so callers pass the parent product id, not the stored
        // line's product.id.
        val realProductId = product.id
        val storedProduct = if (variant != null) {
            product.copy(
                id = variant.id,
                mrp = variant.mrp,
                sellingPrice = variant.sellingPrice,
                variantSize = variant.variantSize ?: variant.variantName,
                variants = null
            )
        } else product
        // The line is replaced as a whole, so the latest product and variant prices overwrite
        // earlier ones.
        linesByKey[key] = CartLine(
            product = storedProduct,
            quantity = existingQty + qty,
            variant = variant,
            originalProductId = realProductId
        )
        recalc()
    }

    /**
     * Adds one unit of a deal's reward product, carrying [dealFixedPrice] as its fixedPrice when
     * the deal sets one. A deal gives one reward, so a product already in the cart is left as it is.
     */
    fun addDealProduct(product: ProductDto, dealFixedPrice: Double?) {
        if (totalQuantityForProduct(product.id) > 0) return
        add(if (dealFixedPrice != null) product.copy(fixedPrice = dealFixedPrice) else product, 1)
    }

    /** Set the exact quantity for a slot. 0 or less => remove. */
    fun setQuantity(product: ProductDto, qty: Int, variant: ProductVariantDto? = null) {
        val key = if (variant != null) "${product.id}_${variant.id}" else "${product.id}"
        if (qty <= 0) {
            linesByKey.remove(key)
        } else {
            val realProductId = product.id
            val storedProduct = if (variant != null) {
                product.copy(
                    id = variant.id,
                    mrp = variant.mrp,
                    sellingPrice = variant.sellingPrice,
                    variantSize = variant.variantSize ?: variant.variantName,
                    variants = null
                )
            } else product
            linesByKey[key] = CartLine(
                product = storedProduct,
                quantity = qty,
                variant = variant,
                originalProductId = realProductId
            )
        }
        recalc()
    }

    /** Remove a slot. */
    fun remove(productId: Int, variantId: Int? = null) {
        val key = if (variantId != null) "${productId}_${variantId}" else "$productId"
        linesByKey.remove(key)
        recalc()
    }

    /**
     * Decrement the specific slot by 1. Removes the slot when it hits 0.
     */
    fun decrement(productId: Int, variantId: Int? = null) {
        val key = if (variantId != null) "${productId}_${variantId}" else "$productId"
        val line = linesByKey[key] ?: return
        val next = line.quantity - 1
        if (next <= 0) linesByKey.remove(key)
        else linesByKey[key] = line.copy(quantity = next)
        recalc()
    }

    /**
     * Decrement by 1 from the first cart line that belongs to [productId].
     * Removes the slot when quantity reaches 0.
     */
    fun decrementAnyVariant(productId: Int) {
        // When several variants of the product are in the cart, which one loses a unit depends on
        // the map's iteration order.
        val entry = linesByKey.entries
            .firstOrNull { (it.value.originalProductId ?: it.value.product.id) == productId }
            ?: return
        val key = entry.key
        val line = entry.value
        val next = line.quantity - 1
        if (next <= 0) linesByKey.remove(key)
        else linesByKey[key] = line.copy(quantity = next)
        recalc()
    }

    fun clear() {
        linesByKey.clear()
        recalc()
    }

    private fun recalc() {
        // The total is rebuilt from every line after each change. For example, lines of 2 and 3
        // give 5.
        totalItems = linesByKey.values.sumOf { it.quantity }
    }
}
