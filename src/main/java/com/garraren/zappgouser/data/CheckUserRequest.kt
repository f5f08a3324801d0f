/*
 * Serializable request body carrying the phone string to check.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class CheckUserRequest(
    val phone: String
)
