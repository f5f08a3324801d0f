/*
 * Holds a serialized category-list reply, where either a true success or a true status flag marks
 * it as ok.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class CategoriesListResponse(
    val success: Boolean = false,
    val status: Boolean? = null,
    val message: String? = null,
    val data: List<CategoryDto>? = null
) {
    /**
     * A null status counts as false, so only success decides then.
     */
    val ok: Boolean get() = success || (status == true)
}
