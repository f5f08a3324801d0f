/*
 * Serializable login credentials holding a phone number and password.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val phone: String,
    val password: String
)
