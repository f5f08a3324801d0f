/*
 * Holds the five string fields of a user registration as a kotlinx-serializable request body.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class RegisterUserRequest(
    val phone: String,
    val name: String,
    val gender: String,
    val email: String,
    val password: String
)
