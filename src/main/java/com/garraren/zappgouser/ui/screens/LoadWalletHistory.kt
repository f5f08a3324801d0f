package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.WalletHistoryResponse

/**
 * Suspends on the API call. Its errors reach the caller unchanged.
 */
internal suspend fun loadWalletHistory(): WalletHistoryResponse = ApiClient.api.getWalletHistory()
