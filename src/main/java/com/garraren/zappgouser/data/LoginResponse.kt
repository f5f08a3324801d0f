/*
 * Serializable login reply; every field has a default, so missing JSON keys still decode.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val status: Boolean = false,
    val message: String? = null,
    val data: LoginResponseData? = null
)
