package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * Like the transaction amounts, the balance may arrive as a string; missing keys give null and an
 * empty list.
 */
@Serializable
data class WalletHistoryData(
    @Serializable(with = FlexibleDoubleSerializer::class)
    val balance: Double? = null,
    val transactions: List<WalletTransaction> = emptyList()
)
