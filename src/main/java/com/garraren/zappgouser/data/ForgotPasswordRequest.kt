/*
 * Carries a phone number and new password; the password serializes under key new_password.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordRequest(
    val phone: String,
    @SerialName("new_password") val newPassword: String
)
