/*
 * Builds the sign-up form and runs its submit flow. Each field is remembered state that the
 * Register button reads when tapped: it validates locally, then in a coroutine asks check-user,
 * calls register and, given a token, installs it in ApiClient, AuthTokenStore and UserSession in
 * that order. isLoading is raised before the coroutine and lowered in its finally, so the button
 * stays disabled until the request ends, however it ends. Every failure, local or remote, lands in
 * error, which is drawn just above the button.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.AuthTokenStore
import com.garraren.zappgouser.data.CheckUserRequest
import com.garraren.zappgouser.data.RegisterUserRequest
import com.garraren.zappgouser.data.UserSession
import kotlinx.coroutines.launch

/**
 * Creates an account. A number that check-user already knows is refused before registering. When
 * the server answers with a token the user is signed in as on login; [onRegisterSuccess] runs
 * either way, so the caller can tell the two apart by the session.
 */
@Composable
fun RegisterScreen(onRegisterSuccess: () -> Unit, onNavigateToLogin: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val primaryGreen = Color(0xFF0B7A43)
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    // Holds the lowercase value sent to the server, while the chips show the capitalised label. It
    // defaults to male, so a gender is always sent.
    var gender by remember { mutableStateOf("male") }
    var password by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    // Null hides the message line. Each tap recomputes it, so an old message clears once
    // validation passes.
    var error by remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Create account", fontSize = 26.sp, fontWeight = FontWeight.ExtraBold, color = Color(0xFF1F2937))
        OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        PhoneNumberField(phone, { phone = it })
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            label = { Text("Email (optional)") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth()
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("male" to "Male", "female" to "Female", "other" to "Other").forEach { (value, label) ->
                FilterChip(selected = gender == value, onClick = { gender = value }, label = { Text(label) })
            }
        }
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )
        error?.let { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp) }

        Button(
            onClick = {
                error = when {
                    // The when reports only the first failing rule: a blank name with a short
                    // phone shows just the name message. A name of only spaces counts as blank.
                    name.isBlank() -> "Please enter your name"
                    // Counts characters only: 10 passes, while 9 or 11 gives this message.
                    phone.length != 10 -> "Please enter valid 10-digit number"
                    password.isBlank() -> "Please enter a password"
                    else -> null
                }
                if (error != null) return@Button
                isLoading = true
                scope.launch {
                    try {
                        // A number that already exists ends the attempt here. return@launch still
                        // runs the finally, so isLoading is reset and the button is enabled again.
                        if (ApiClient.api.checkUserExists(CheckUserRequest(phone)).exists) {
                            error = "This number is already registered. Please login."
                            return@launch
                        }
                        // Name and email are trimmed, but phone and password are sent exactly as
                        // typed. An empty email is sent as an empty string, not left out.
                        val resp = ApiClient.api.registerUser(
                            RegisterUserRequest(phone = phone, name = name.trim(), gender = gender, email = email.trim(), password = password)
                        )
                        if (!resp.success) {
                            // A failed answer without a message falls back to the generic text.
                            error = resp.message ?: "Registration failed"
                            return@launch
                        }
                        val token = resp.data?.token
                        // A null data block, a null token or a blank token all skip sign-in.
                        if (!token.isNullOrBlank()) {
                            val user = resp.user
                            // The token goes to the live API client first, so calls made after
                            // this carry it, and is then saved through AuthTokenStore.
                            ApiClient.setAuthToken(token)
                            AuthTokenStore.setToken(context, token)
                            // Server user fields win. Each missing one falls back to the form
                            // value, except image, which tries avatar and otherwise stays null,
                            // and verified, which becomes 0.
                            UserSession.login(
                                context,
                                name = user?.name ?: name.trim(),
                                phone = user?.phone ?: phone,
                                email = user?.email ?: email.trim(),
                                image = user?.image ?: user?.avatar,
                                verified = user?.phoneVerified ?: 0
                            )
                        }
                        // Runs inside the try, only after every earlier step has succeeded and
                        // after the session is set when a token came back.
                        onRegisterSuccess()
                    } catch (e: Exception) {
                        // Catches failures from check-user, register and the session steps alike.
                        // An exception with no message shows the fallback text.
                        error = e.message ?: "Network error"
                    } finally {
                        isLoading = false
                    }
                }
            },
            enabled = !isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = primaryGreen),
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) {
            Text(if (isLoading) "Please wait…" else "Register", fontWeight = FontWeight.Bold)
        }
        TextButton(onClick = onNavigateToLogin) { Text("Already have an account? Login", color = primaryGreen) }
    }
}
