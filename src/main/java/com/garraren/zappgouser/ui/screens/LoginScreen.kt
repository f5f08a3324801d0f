/*
 * Signs in with a phone and a password. Each input, message and loading flag is kept as a separate
 * MutableState holder, and the button hands all the holders to onLoginClick, which reads the
 * inputs and writes the messages and loading flag through the small accessors at the top. Because
 * both sides share the same holder objects, the screen recomposes whenever onLoginClick writes
 * one. While loading is true, the button is disabled and shows a spinner in place of its label.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.UserData

/**
 * Thin accessors over the holders' value, used by onLoginClick so it only ever touches the state
 * through these calls.
 */
internal fun readPhone(loginPhone: MutableState<String>): String = loginPhone.value
internal fun readPassword(loginPassword: MutableState<String>): String = loginPassword.value
internal fun setError(errorMessage: MutableState<String?>, value: String?) { errorMessage.value = value }
internal fun setLoading(isLoading: MutableState<Boolean>, value: Boolean) { isLoading.value = value }
internal fun setSuccess(successMessage: MutableState<String?>, value: String?) { successMessage.value = value }

/**
 * Phone and password sign-in. [onLoginSuccess] runs once the token and the session are saved
 * (see onLoginClick); the caller decides where to go next.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: (UserData) -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToForgotPassword: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val primaryGreen = Color(0xFF0B7A43)
    // Holders rather than delegated vars, because onLoginClick receives and writes the holder
    // objects themselves.
    val loginPhone = remember { mutableStateOf("") }
    val loginPassword = remember { mutableStateOf("") }
    val successMessage = remember { mutableStateOf<String?>(null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Text("Login", fontSize = 26.sp, fontWeight = FontWeight.ExtraBold, color = Color(0xFF1F2937))
        Text("Sign in with your phone number and password", fontSize = 14.sp, color = Color(0xFF6B7280))

        // The phone value and its setter go to the shared phone field; the 10-character check
        // happens on click, not here.
        PhoneNumberField(loginPhone.value, { loginPhone.value = it })
        OutlinedTextField(
            value = loginPassword.value,
            onValueChange = { loginPassword.value = it },
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )

        // An error row, with a Dismiss button whose handler is built from the same errorMessage
        // holder.
        errorMessage.value?.let { msg ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(msg, color = Color(0xFFDC2626), fontSize = 13.sp, modifier = Modifier.weight(1f))
                TextButton(onClick = ClearErrorMessageAction(errorMessage)) { Text("Dismiss") }
            }
        }
        // The success text shows below any error. onLoginClick clears both messages before each
        // request, so a new request starts with neither showing.
        successMessage.value?.let { Text(it, color = primaryGreen, fontSize = 13.sp) }

        // Passes every holder, plus the scope and context, so the request runs in this screen's
        // coroutine scope and is cancelled if the screen leaves composition.
        Button(
            onClick = {
                onLoginClick(scope, loginPhone, loginPassword, successMessage, errorMessage, isLoading, context, onLoginSuccess)
            },
            enabled = !isLoading.value,
            colors = ButtonDefaults.buttonColors(containerColor = primaryGreen),
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) {
            // The spinner replaces the label for as long as the request runs.
            if (isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text("Login", fontWeight = FontWeight.Bold)
            }
        }

        // Both links only call the navigation callbacks; they do not clear the typed fields or the
        // messages.
        TextButton(onClick = onNavigateToForgotPassword) { Text("Forgot password?", color = primaryGreen) }
        TextButton(onClick = onNavigateToRegister) { Text("New here? Create an account", color = primaryGreen) }
    }
}
