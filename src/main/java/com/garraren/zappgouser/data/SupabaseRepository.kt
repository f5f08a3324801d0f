package com.garraren.zappgouser.data

/**
 * The account's stored data as the app holds it: the saved addresses on the app's server and the
 * auth session of the API client.
 */
object SupabaseRepository {
    /**
     * Deletes every saved address of the signed-in user ([uid]; the server knows the user by the
     * auth token). A refusal or an error throws, so the caller stops before deleting the account.
     */
    suspend fun deleteAllSavesForAppUser(uid: String) {
        for (address in ApiClient.api.getAddresses().data.orEmpty()) {
            val resp = ApiClient.api.deleteAddress(address.id)
            if (!resp.ok) throw IllegalStateException(resp.messageText ?: "Could not delete saved addresses of $uid")
        }
    }

    /** Drops the auth token the API client sends, when it holds one. */
    fun clearSupabaseAuthSessionIfAny() {
        if (ApiClient.authToken != null) ApiClient.setAuthToken(null)
    }
}
