/*
 * Handles a login tap by checking the entered phone and password, then running the login request
 * on the given scope and reporting the outcome through the supplied Compose state. On success the
 * returned token is stored in the API client and token store, the session is saved, and
 * onLoginSuccess receives the user. Failed checks return before any loading state changes.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.AuthTokenStore
import com.garraren.zappgouser.data.LoginRequest
import com.garraren.zappgouser.data.UserData
import com.garraren.zappgouser.data.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun onLoginClick(
    scope: CoroutineScope,
    loginPhone: MutableState<String>,
    loginPassword: MutableState<String>,
    successMessage: MutableState<String?>,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    context: Context,
    onLoginSuccess: (UserData) -> Unit
) {

    // An entry that is not exactly 10 characters long, such as one with 9 or 11, stops here and no
    // request is sent.
    if (readPhone(loginPhone).length != 10) {
        setError(errorMessage, "Please enter valid 10-digit number")
        return
    }

    if (readPassword(loginPassword).isBlank()) {
        setError(errorMessage, "Please enter your password")
        return
    }

    // Old error and success messages are cleared so a message from an earlier attempt does not
    // stay on screen during the request.
    setLoading(isLoading, true)
    setError(errorMessage, null)
    setSuccess(successMessage, null)

    scope.launch {
        try {

            val response = ApiClient.api.loginUser(
                LoginRequest(
                    phone = readPhone(loginPhone),
                    password = readPassword(loginPassword)
                )
            )

            // The call only counts as a success when status is true and data is non-null.
            if (response.status && response.data != null) {

                val token = response.data.token
                val user = response.data.user

                Log.d("LoginScreen", "Login success, saving token...")

                // ✅ Save token in the API client
                ApiClient.setAuthToken(token)

                // ✅ Save token in the token store
                AuthTokenStore.setToken(context, token)

                // ✅ Save full session
                UserSession.login(
                    context,
                    name = user.name,
                    phone = user.phone,
                    email = user.email,
                    image = user.image ?: user.avatar,
                    verified = user.phoneVerified
                )

                setSuccess(successMessage, "Login successful!")
                onLoginSuccess(user)

            } else {
                setError(
                    errorMessage,
                    response.message ?: "Invalid phone number or password"
                )
            }

        } catch (e: Exception) {
            Log.e("LoginScreen", "Login error", e)
            // Every exception shows the same credentials message, whether it came from the request
            // or from saving the session.
            setError(errorMessage, "Invalid login credentials")
        } finally {
            // This runs after success, rejection or exception, so loading always ends.
            setLoading(isLoading, false)
        }
    }
}
