/*
 * Holds the signed-in user's details as Compose state, so any UI that reads them redraws when they
 * change. init fills that state from UserPreferences flows and reads the image from a separate
 * SharedPreferences file. login and logout change memory first, then persist on a background
 * coroutine that nobody waits for. Call init before the UI reads these values, or it sees the
 * defaults.
 */
package com.garraren.zappgouser.data

import android.content.Context
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

object UserSession {
    var isLoggedIn by mutableStateOf(false)
        private set

    /** The same state as [isLoggedIn], for callers that read it as a call. */
    @JvmName("isLoggedInNow")
    fun isLoggedIn(): Boolean = isLoggedIn

    var userName by mutableStateOf<String?>(null)
        private set

    var userPhone by mutableStateOf<String?>(null)
        private set

    var userImage by mutableStateOf<String?>(null)  // profile image state
        private set

    /**
     * An Int rather than a flag; it starts at 0 and logout resets it to 0.
     */
    var phoneVerified by mutableStateOf(0)
        private set

    fun init(context: Context) {
        // runBlocking holds the calling thread until each flow yields its first value, so init
        // returns only after all five values are loaded.
        runBlocking {
            isLoggedIn = UserPreferences.isLoggedInFlow(context).first()
            userName = UserPreferences.userNameFlow(context).first()
            userPhone = UserPreferences.userPhoneFlow(context).first()
            phoneVerified = UserPreferences.phoneVerifiedFlow(context).first()

            // Load profile image from SharedPreferences (manual, not DataStore flow)
            val prefs = context.getSharedPreferences("user_prefs_extra", Context.MODE_PRIVATE)
            userImage = prefs.getString("user_image", null)

            Log.d("UserSession", "Init: isLoggedIn=$isLoggedIn, name=$userName, phone=$userPhone, phoneVerified=$phoneVerified")
        }
    }

    fun login(
        context: Context,
        name: String? = null,
        phone: String? = null,
        email: String? = null,
        image: String? = null,
        verified: Int = 0
    ) {
        Log.d("UserSession", "Login: name=$name, phone=$phone, email=$email, verified=$verified")
        isLoggedIn = true
        userName = name
        userPhone = phone
        userImage = image
        phoneVerified = verified

        // Save profile image manually in SharedPreferences
        val prefs = context.getSharedPreferences("user_prefs_extra", Context.MODE_PRIVATE)
        prefs.edit().putString("user_image", image).apply()

        // This launch is not awaited, so login returns before storage is updated; an init that
        // runs before this finishes could read the old values.
        CoroutineScope(Dispatchers.IO).launch {
            UserPreferences.setLoggedIn(context, true)
            UserPreferences.setUserProfile(context, name, phone, email, verified)
        }
    }

    fun setPhoneVerified(context: Context, verified: Int) {
        Log.d("UserSession", "setPhoneVerified: $verified")
        phoneVerified = verified
        CoroutineScope(Dispatchers.IO).launch {
            // Passes the current in-memory name and phone along with the new value; email is
            // always passed as null here.
            UserPreferences.setUserProfile(context, userName, userPhone, null, verified)
        }
    }

    fun logout(context: Context) {
        Log.d("UserSession", "Logout")
        isLoggedIn = false
        userName = null
        userPhone = null
        userImage = null
        phoneVerified = 0

        // Clear image from SharedPreferences
        val prefs = context.getSharedPreferences("user_prefs_extra", Context.MODE_PRIVATE)
        // clear() empties the whole user_prefs_extra file, not only the user_image key.
        prefs.edit().clear().apply()

        CoroutineScope(Dispatchers.IO).launch {
            UserPreferences.setLoggedIn(context, false)
            UserPreferences.clearProfile(context)
        }
    }

}
