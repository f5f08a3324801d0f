package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed-in user as the auth and profile endpoints send it. Every field has a default, so a
 * partial user still decodes; phone_verified is 1 once the phone is verified by OTP, else 0.
 */
@Serializable
data class UserData(
    val name: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val image: String? = null,
    val avatar: String? = null,
    @SerialName("phone_verified") val phoneVerified: Int = 0
)
