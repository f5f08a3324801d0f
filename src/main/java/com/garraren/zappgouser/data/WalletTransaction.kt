/*
 * Serializable wallet entry; amount and timestamp stay raw strings, and description is optional.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class WalletTransaction(
    val amount: String,
    val type: String,
    val description: String? = null,
    val created_at: String
)
