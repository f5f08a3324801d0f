/*
 * Serializable wallet history reply; message and data default to null when absent.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class WalletHistoryResponse(
    val success: Boolean,
    val message: String? = null,
    val data: WalletHistoryData? = null
)
