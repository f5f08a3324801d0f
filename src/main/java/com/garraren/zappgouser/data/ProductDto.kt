/*
 * Maps one product record from JSON, renaming snake_case keys to camelCase properties through
 * SerialName. Numeric fields are read through FlexibleDoubleSerializer or FlexibleIntSerializer
 * instead of the default number decoders. Only id and name have no default, so a payload missing
 * either one fails to decode, while any other absent key falls back to null or its declared
 * default. Two computed getters, imageUrl and price, derive display values from the decoded fields
 * without storing anything.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both getters have no backing field, so they add no serialized keys. The price chain never reads
 * the default_variant_* prices. With fixed_price absent, selling_price 45.0 and mrp 50.0, price is
 * 45.0. With all three absent it is 0.0, even when defaultVariantSellingPrice is set. hasVariants
 * stays an Int rather than a Boolean, so callers compare it against numbers.
 */
@Serializable
data class ProductDto(
    val id: Int,
    val name: String,
    val brand: String? = null,
    val description: String? = null,
    
    @Serializable(with = FlexibleDoubleSerializer::class)
    val mrp: Double? = null,
    
    @SerialName("selling_price")
    @Serializable(with = FlexibleDoubleSerializer::class)
    val sellingPrice: Double? = null,
    
    val role: String? = null,

    @SerialName("original_selling_price")
    @Serializable(with = FlexibleDoubleSerializer::class)
    val originalSellingPrice: Double? = null,
    
    @Serializable(with = FlexibleDoubleSerializer::class)
    val quantity: Double? = null,
    
    val unit: String? = null,

    @SerialName("display_label")
    val displayLabel: String? = null,

    val image: String? = null,

    @SerialName("primary_image")
    val primaryImage: String? = null,
    
    @SerialName("category_name")
    val categoryName: String? = null,

    @SerialName("category_slug")
    val categorySlug: String? = null,

    @SerialName("category_id")
    @Serializable(with = FlexibleIntSerializer::class)
    val categoryId: Int? = null,

    @SerialName("variant_count")
    @Serializable(with = FlexibleIntSerializer::class)
    val variantCount: Int? = null,

    @SerialName("has_variants")
    @Serializable(with = FlexibleIntSerializer::class)
    val hasVariants: Int? = null,

    @SerialName("default_variant_id")
    @Serializable(with = FlexibleIntSerializer::class)
    val defaultVariantId: Int? = null,
    
    @SerialName("default_variant_name")
    val defaultVariantName: String? = null,
    
    @SerialName("default_variant_size")
    val defaultVariantSize: String? = null,
    
    @SerialName("default_variant_mrp")
    @Serializable(with = FlexibleDoubleSerializer::class)
    val defaultVariantMrp: Double? = null,
    
    @SerialName("default_variant_selling_price")
    @Serializable(with = FlexibleDoubleSerializer::class)
    val defaultVariantSellingPrice: Double? = null,

    @SerialName("is_wishlisted")
    val isWishlisted: Boolean? = false,

    @SerialName("avg_rating")
    val avgRating: String? = "0.00",

    @SerialName("review_count")
    @Serializable(with = FlexibleIntSerializer::class)
    val reviewCount: Int? = 0,

    @SerialName("can_review")
    val canReview: Boolean? = false,

    @SerialName("eligible_order_id")
    @Serializable(with = FlexibleIntSerializer::class)
    val eligibleOrderId: Int? = null,

    @SerialName("user_review")
    val userReview: ReviewDto? = null,

    val variants: List<ProductVariantDto>? = null,

    @SerialName("variant_size")
    val variantSize: String? = null,

    @SerialName("fixed_price")
    @Serializable(with = FlexibleDoubleSerializer::class)
    val fixedPrice: Double? = null
) {
    /** The image to show: image, else primary_image. */
    val imageUrl: String? get() = image ?: primaryImage

    /**
     * The price a unit costs: a deal's fixed price when the cart copy carries one, else the selling
     * price, else the mrp, else 0.
     */
    val price: Double get() = fixedPrice ?: sellingPrice ?: mrp ?: 0.0
}
