package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON model for a product category.
 *
 * Optional fields are nullable so missing/NULL values from the server
 * are deserialized cleanly instead of throwing.
 */
@Serializable
data class CategoryDto(
    val id: Int,
    val name: String,
    val slug: String? = null,
    val image: String? = null,
    val icon: String? = null,
    @SerialName("parent_id") val parentId: Int? = null,
    val description: String? = null,
    val status: String? = null,
    @SerialName("display_order") val sortOrder: Int? = null
)
