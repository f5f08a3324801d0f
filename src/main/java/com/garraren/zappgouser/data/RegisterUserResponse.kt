/*
 * Models a registration reply whose defaulted fields let missing JSON keys still decode.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class RegisterUserResponse(
    val status: Boolean = false,
    val message: String? = null,
    val data: RegisterUserData? = null
) {
    val success: Boolean get() = status
    /**
     * Yields null whenever data is absent.
     */
    val user: UserData? get() = data?.user
}
