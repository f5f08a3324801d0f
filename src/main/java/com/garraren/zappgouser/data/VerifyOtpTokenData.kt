/*
 * Models a JSON body read with kotlinx.serialization, in which any field may be missing and
 * defaults to null.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case keys auth_token and access_token map to camelCase fields, while token keeps its name.
 */
@Serializable
data class VerifyOtpTokenData(
    val token: String? = null,
    @SerialName("auth_token") val authToken: String? = null,
    @SerialName("access_token") val accessToken: String? = null,
    val user: UserData? = null
)
