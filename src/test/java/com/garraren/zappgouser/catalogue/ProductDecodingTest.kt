/*
 * Decodes hand-written JSON with ApiClient.json. It pins how ProductDto fields accept numbers sent
 * as numbers or strings and null out bad ones, and how ProductsListResponse chooses its product
 * list and ok flag.
 */
package com.garraren.zappgouser.catalogue

import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductsListResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The Flexible serializers through ProductDto, and where ProductsListResponse finds its products. */
class ProductDecodingTest {
    /**
     * Reified, so each call decodes to the type named at the call site with the app's own Json
     * configuration.
     */
    private inline fun <reified T> decode(s: String): T = ApiClient.json.decodeFromString(s)

    @Test
    fun numbersComeAsNumbersOrStringsAndBadOnesBecomeNull() {
        // The input mixes numeric and padded strings, a fraction for an integer field, non-numeric
        // text, null, an object, an array, an empty string and an unknown key. The test passes
        // only if decoding does not throw.
        val p = decode<ProductDto>(
            """{"id":1,"name":"A","mrp":"12.50","selling_price":10,"fixed_price":" 3 ","variant_count":"3",
               "has_variants":1,"category_id":"3.5","review_count":"abc","default_variant_id":null,
               "default_variant_mrp":{"x":1},"default_variant_selling_price":[1],"eligible_order_id":"","extra":true}"""
        )
        assertEquals(listOf(12.5, 10.0, 3.0), listOf(p.mrp, p.sellingPrice, p.fixedPrice))
        assertEquals(listOf(3, 1), listOf(p.variantCount, p.hasVariants))
        listOf(p.categoryId, p.reviewCount, p.defaultVariantId, p.defaultVariantMrp, p.defaultVariantSellingPrice, p.eligibleOrderId)
            .forEach { assertNull(it) }
        // price comes out as 3.0, the fixed_price value, not selling_price 10.
        assertEquals(3.0, p.price, 0.0)
    }

    @Test
    fun productsComeFromTheTopLevelElseFromData() {
        val top = decode<ProductsListResponse>("""{"success":true,"products":[{"id":1,"name":"A"}],"data":{"products":[{"id":2,"name":"B"}]}}""")
        val nested = decode<ProductsListResponse>("""{"status":true,"data":{"products":[{"id":2,"name":"B"}]}}""")
        val none = decode<ProductsListResponse>("""{"message":"x","data":{}}""")
        // A top-level products list wins over data.products. With neither present the result is an
        // empty list and ok is false.
        assertEquals(listOf(1), top.resolvedProducts().map { it.id })
        assertEquals(listOf(2), nested.resolvedProducts().map { it.id })
        assertEquals(emptyList<ProductDto>(), none.resolvedProducts())
        assertEquals(listOf(true, true, false), listOf(top.ok, nested.ok, none.ok))
    }
}
