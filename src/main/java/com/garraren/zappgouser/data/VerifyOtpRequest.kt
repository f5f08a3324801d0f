/*
 * Serializable data pairing phone and otp strings, with optional session_id and logid fields
 * defaulting to null.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyOtpRequest(
    val phone: String,
    val otp: String,
    @SerialName("session_id")
    val sessionId: String? = null,
    @SerialName("logid")
    val logId: String? = null
)
