/*
 * Holds one home slider entry decoded with kotlinx.serialization, mapping snake_case JSON keys
 * onto camelCase properties.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; any other missing key decodes as null.
 */
@Serializable
data class HomeSliderDto(
    val id: Int,

    val title: String? = null,

    val subtitle: String? = null,

    val image: String? = null,

    @SerialName("button_text")
    val buttonText: String? = null,

    @SerialName("button_link")
    val buttonLink: String? = null,

    @SerialName("sort_order")
    val sortOrder: Int? = null,

    @SerialName("is_active")
    val isActive: Int? = null
)
