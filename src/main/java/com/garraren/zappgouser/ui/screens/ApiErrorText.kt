package com.garraren.zappgouser.ui.screens

import org.json.JSONObject
import retrofit2.HttpException

/**
 * Text for a failed request: the server's "message" from an HTTP error body (e.g. a refused order
 * or an unknown order id), else the error's own message.
 */
internal fun apiErrorText(e: Exception): String {
    val body = (e as? HttpException)?.response()?.errorBody()?.string()
    val serverMessage = body?.let { runCatching { JSONObject(it).optString("message") }.getOrNull() }
    return serverMessage?.takeIf { it.isNotBlank() } ?: "Network error: ${e.message}"
}
