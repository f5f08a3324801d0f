package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Generic envelope `{ "success": .., "status": .., "message": .., "data": .. }` for endpoints
 * without a response type of their own. Every field has a default, so missing keys decode.
 */
@Serializable
data class ApiResponse<T>(
    val success: Boolean = false,
    val status: Boolean? = null,
    val message: String? = null,
    val data: T? = null
) {
    /**
     * Either flag being true counts as success; a null status does not.
     */
    val ok: Boolean get() = success || status == true
}
