/*
 * Serializable result saying whether a user exists, plus their data if present.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class CheckUserData(
    val exists: Boolean = false,
    val user: UserData? = null
)
