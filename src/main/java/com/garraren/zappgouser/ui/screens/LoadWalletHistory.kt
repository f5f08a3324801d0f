package com.garraren.zappgouser.ui.screens

import android.content.Context
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.data.WalletHistoryResponse
import com.garraren.zappgouser.data.WalletStore

/**
 * Suspends on the API call. Its errors reach the caller unchanged.
 */
internal suspend fun loadWalletHistory(): WalletHistoryResponse = ApiClient.api.getWalletHistory()

/**
 * Sets WalletStore to the server's balance, which wallet payments lower, for a signed-in user. A
 * failed call keeps the stored balance.
 */
internal suspend fun syncWalletBalance(context: Context) {
    if (!UserSession.isLoggedIn) return
    runCatching { loadWalletHistory().data?.balance }.getOrNull()?.let { WalletStore.set(context, it) }
}
