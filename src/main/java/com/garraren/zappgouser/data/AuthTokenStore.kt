/*
 * Stores one string token under a single DataStore preferences key, read as a live flow or as a
 * one-shot value; passing null to setToken removes the key, the same as clearToken.
 */
package com.garraren.zappgouser.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object AuthTokenStore {
    private val KEY_AUTH_TOKEN = stringPreferencesKey("auth_token")

    fun getTokenFlow(context: Context): Flow<String?> =
        context.dataStore.data.map { it[KEY_AUTH_TOKEN] }

    /**
     * first() returns the currently stored value and then stops collecting, unlike the ongoing
     * flow above.
     */
    suspend fun getToken(context: Context): String? =
        context.dataStore.data.map { it[KEY_AUTH_TOKEN] }.first()

    suspend fun setToken(context: Context, token: String?) {
        context.dataStore.edit { prefs ->
            if (token != null) {
                prefs[KEY_AUTH_TOKEN] = token
            } else {
                prefs.remove(KEY_AUTH_TOKEN)
            }
        }
    }

    suspend fun clearToken(context: Context) {
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_AUTH_TOKEN)
        }
    }
}
