/*
 * Serializable response wrapper whose getters expose the nested data fields directly.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class CheckUserResponse(
    val status: Boolean = false,
    val message: String? = null,
    val data: CheckUserData? = null
) {
    val success: Boolean get() = status
    /**
     * Reads false when data is absent, so missing payloads count as no user.
     */
    val exists: Boolean get() = data?.exists ?: false
    val user: UserData? get() = data?.user
}
