/*
 * Holds send-OTP reply data; the log id may arrive under either of two keys, and absent fields
 * default to null.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendOtpData(
    @SerialName("logid") val logId: String? = null,
    @SerialName("log_id") val logIdAlt: String? = null,
    @SerialName("session_id") val sessionId: String? = null
)
