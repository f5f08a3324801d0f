package com.garraren.zappgouser.util

import com.garraren.zappgouser.data.ApiClient

/** The ZappGoApp root's view of the auth token: the one ApiClient holds and sends. */
object TokenStore {
    fun getAccessToken(): String? = ApiClient.authToken

    fun clearTokens() {
        ApiClient.setAuthToken(null)
    }
}
