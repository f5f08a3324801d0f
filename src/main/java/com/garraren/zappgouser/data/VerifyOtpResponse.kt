/*
 * Holds a decoded verification reply and exposes its status, its user and one token picked from
 * several possible token fields.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a reply missing any key still decodes, with status false and the
 * rest null.
 */
@Serializable
data class VerifyOtpResponse(
    val status: Boolean = false,
    val message: String? = null,
    val token: String? = null,
    @SerialName("auth_token")
    val authToken: String? = null,
    @SerialName("access_token")
    val accessToken: String? = null,
    val data: VerifyOtpTokenData? = null
) {
    val success: Boolean
        get() = status

    /**
     * Null when either data or its user is absent.
     */
    val user: UserData?
        get() = data?.user

    // First token found, top-level fields before the nested data ones
    val tokenText: String?
        get() = token
            ?: authToken
            ?: accessToken
            ?: data?.token
            ?: data?.authToken
            ?: data?.accessToken
}
