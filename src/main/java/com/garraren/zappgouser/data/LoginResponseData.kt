/*
 * Login payload; token and user have no defaults, so decoding requires both.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponseData(
    val token: String,
    val user: UserData
)
