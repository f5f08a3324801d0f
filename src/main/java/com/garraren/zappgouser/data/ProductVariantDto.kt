package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO for a product variant, with snake_case field names when serialized.
 */
@Serializable
data class ProductVariantDto(
    val id: Int,
    @SerialName("product_id") val productId: Int? = null,
    @SerialName("variant_name") val variantName: String? = null,
    @SerialName("variant_size") val variantSize: String? = null,
    val mrp: Double? = null,
    @SerialName("selling_price") val sellingPrice: Double? = null,
    @SerialName("stock_quantity") val stockQuantity: Int? = null,
    val unit: String? = null,
    @SerialName("is_default") val isDefault: Int? = null,
    @SerialName("display_order") val displayOrder: Int? = null,
    val status: String? = null,
    val color: String? = null
) {
    /** The size label: variant_size, else variant_name, else empty. */
    val size: String get() = variantSize ?: variantName ?: ""
}
