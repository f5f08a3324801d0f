/*
 * Paging metadata decoded from JSON; missing keys take the listed defaults.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An explicit JSON null stays null instead of taking the default.
 */
@Serializable
data class PaginationData(
    val total: Int? = 0,
    val page: Int? = 1,
    val limit: Int? = 20,
    @SerialName("total_pages") val totalPages: Int? = 1,
)
