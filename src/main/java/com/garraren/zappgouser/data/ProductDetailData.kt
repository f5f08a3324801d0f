/*
 * Holds one product's detail payload: the product, its variants and three product lists, each null
 * when its key is absent.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductDetailData(
    val product: ProductDto? = null,
    val variants: List<ProductVariantDto>? = null,
    @SerialName("related_products") val relatedProducts: List<ProductDto>? = null,
    val related: List<ProductDto>? = null,
    @SerialName("top_products") val topProducts: List<ProductDto>? = null
)
