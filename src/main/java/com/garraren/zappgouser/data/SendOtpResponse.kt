package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a response missing any key still decodes, giving false or null
 * instead of failing.
 */
@Serializable
data class SendOtpResponse(
    val status: Boolean = false,
    val message: String? = null,
    @SerialName("session_id") val sessionId: String? = null,
    @SerialName("logid") val logId: String? = null,
    @SerialName("log_id") val logIdAlt: String? = null,
    val data: SendOtpData? = null
) {
    val success: Boolean
        get() = status

    // The log id may come in either top-level field or inside the nested data object
    val effectiveLogId: String?
        get() = logId ?: logIdAlt ?: data?.logId ?: data?.logIdAlt
}
