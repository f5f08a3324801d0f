/*
 * Generic reply whose status defaults to false when absent; success mirrors status.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class SimpleApiResponse(
    val status: Boolean = false,
    val message: String? = null
) {
    val success: Boolean get() = status
}
