/*
 * Carries a decoded reply: a status flag, optional message and optional UserData.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when any field is absent from the input.
 */
@Serializable
data class UserProfileResponse(
    val status: Boolean = false,
    val message: String? = null,
    val data: UserData? = null
)
