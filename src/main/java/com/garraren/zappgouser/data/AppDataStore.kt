package com.garraren.zappgouser.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The app's single preferences DataStore, shared by AuthTokenStore and UserPreferences. The
 * delegate keeps one instance per process, as DataStore requires for a file.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_prefs")
