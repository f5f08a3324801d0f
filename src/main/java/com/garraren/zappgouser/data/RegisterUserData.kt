/*
 * Serializable result pairing an optional user record with an optional token string.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Null defaults let JSON lacking either key still deserialize.
 */
@Serializable
data class RegisterUserData(
    val user: UserData? = null,
    val token: String? = null
)
