/*
 * Decodes a reply; absent fields default to status false and null message.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordResponse(
    val status: Boolean = false,
    val message: String? = null
)
