/*
 * Keeps login state and a user profile in a Preferences DataStore reached through
 * context.dataStore. The read functions map its data stream to flows of single values and fill in
 * defaults for missing keys. Each suspend writer changes its keys inside one edit call, and the
 * profile is cleared separately from the login flag.
 */
package com.garraren.zappgouser.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Helper for read/write convenience
object UserPreferences {

    // simple keys
    private val KEY_IS_LOGGED_IN = booleanPreferencesKey("is_logged_in")
    private val KEY_USER_NAME = stringPreferencesKey("user_name")
    private val KEY_USER_PHONE = stringPreferencesKey("user_phone")
    private val KEY_USER_EMAIL = stringPreferencesKey("user_email")
    private val KEY_PHONE_VERIFIED = intPreferencesKey("phone_verified")

    /**
     * Emits again after every DataStore change, and an absent key reads as false.
     */
    fun isLoggedInFlow(context: Context): Flow<Boolean> =
        context.dataStore.data.map { prefs -> prefs[KEY_IS_LOGGED_IN] ?: false }

    fun userNameFlow(context: Context): Flow<String?> =
        context.dataStore.data.map { prefs -> prefs[KEY_USER_NAME] }

    fun userPhoneFlow(context: Context): Flow<String?> =
        context.dataStore.data.map { prefs -> prefs[KEY_USER_PHONE] }

    fun phoneVerifiedFlow(context: Context): Flow<Int> =
        context.dataStore.data.map { prefs -> prefs[KEY_PHONE_VERIFIED] ?: 0 }

    suspend fun setLoggedIn(context: Context, value: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_IS_LOGGED_IN] = value
        }
    }

    /**
     * A null argument skips its key and keeps the stored value, but an omitted phoneVerified
     * defaults to 0, so setUserProfile(ctx, "A", null, null) overwrites it with 0.
     */
    suspend fun setUserProfile(context: Context, name: String?, phone: String?, email: String?, phoneVerified: Int? = 0) {
        context.dataStore.edit { prefs ->
            if (name != null) prefs[KEY_USER_NAME] = name
            if (phone != null) prefs[KEY_USER_PHONE] = phone
            if (email != null) prefs[KEY_USER_EMAIL] = email
            if (phoneVerified != null) prefs[KEY_PHONE_VERIFIED] = phoneVerified
        }
    }

    /**
     * KEY_IS_LOGGED_IN is not removed here, so the login flag keeps its value after the profile is
     * cleared.
     */
    suspend fun clearProfile(context: Context) {
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_USER_NAME)
            prefs.remove(KEY_USER_PHONE)
            prefs.remove(KEY_USER_EMAIL)
            prefs.remove(KEY_PHONE_VERIFIED)
        }
    }
}
