/*
 * Runs a password reset in two presses of one button, and remembered Compose state carries the
 * flow between the presses. The first press checks the phone, asks the server whether an account
 * exists and, only if one does, requests an OTP, keeping the returned session and log ids and
 * setting otpSent. The second press sends the OTP with those ids for verification. Only on success
 * does it submit the new password, show a toast and call onNavigateToLogin. Validation, server and
 * exception messages all land in error, shown above the button, while isLoading disables the
 * button during a request.
 */
package com.garraren.zappgouser.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import com.garraren.zappgouser.data.CheckUserRequest
import com.garraren.zappgouser.data.ForgotPasswordRequest
import com.garraren.zappgouser.data.SendOtpRequest
import com.garraren.zappgouser.data.VerifyOtpRequest
import kotlinx.coroutines.launch

/**
 * Resets the password of a registered number: the number must exist (check-user), an OTP sent to
 * it must verify, then the new password is saved and [onNavigateToLogin] runs.
 */
@Composable
fun ForgotPasswordScreen(onNavigateBack: () -> Unit, onNavigateToLogin: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val primaryGreen = Color(0xFF0B7A43)
    var phone by remember { mutableStateOf("") }
    var otp by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    // Taken from the send-OTP response, top-level sessionId first and then data.sessionId, and
    // sent back with the OTP; both ids stay null if the response carried none.
    var sessionId by remember { mutableStateOf<String?>(null) }
    var logId by remember { mutableStateOf<String?>(null) }
    // Picks the step for both the button and the visible fields. Nothing here sets it back to
    // false, so once an OTP is sent the screen stays on the second step.
    var otpSent by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        TextButton(onClick = onNavigateBack) { Text("Back", color = primaryGreen) }
        Text("Forgot password", fontSize = 26.sp, fontWeight = FontWeight.ExtraBold, color = Color(0xFF1F2937))
        // The phone field gets enabled = false once the OTP is sent, so the number that is
        // verified and reset is the one the OTP went to.
        PhoneNumberField(phone, { phone = it }, enabled = !otpSent)
        if (otpSent) {
            OtpField(otp) { otp = it }
            OutlinedTextField(
                value = newPassword,
                onValueChange = { newPassword = it },
                label = { Text("New password") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
        }
        error?.let { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp) }

        Button(
            onClick = {
                error = when {
                    // The first failing check wins and replaces any earlier error; passing all
                    // checks sets error to null. In step two with both the OTP and the password
                    // blank, only the OTP message shows. The phone check counts characters only.
                    phone.length != 10 -> "Please enter valid 10-digit number"
                    otpSent && otp.isBlank() -> "Please enter the OTP"
                    otpSent && newPassword.isBlank() -> "Please enter a new password"
                    else -> null
                }
                if (error != null) return@Button
                isLoading = true
                scope.launch {
                    try {
                        if (!otpSent) {
                            // The account check comes first, so no OTP is requested for an unknown
                            // number. Returning from launch here still runs the finally block,
                            // which clears isLoading.
                            if (!ApiClient.api.checkUserExists(CheckUserRequest(phone)).exists) {
                                error = "No account found for this number"
                                return@launch
                            }
                            val resp = ApiClient.api.sendOtp(SendOtpRequest(phone = phone))
                            if (resp.success) {
                                sessionId = resp.sessionId ?: resp.data?.sessionId
                                logId = resp.effectiveLogId
                                // Flipping this recomposes the screen into the OTP step and
                                // relabels the button.
                                otpSent = true
                            } else {
                                error = resp.message ?: "Could not send OTP"
                            }
                        } else {
                            val verify = ApiClient.api.verifyOtp(VerifyOtpRequest(phone, otp, sessionId, logId))
                            // A failed verification returns before forgotPassword is called, so
                            // the password changes only after the OTP passes.
                            if (!verify.success) {
                                error = verify.message ?: "Invalid OTP"
                                return@launch
                            }
                            // This request carries only the phone and the new password, not the
                            // OTP or the session and log ids.
                            val resp = ApiClient.api.forgotPassword(ForgotPasswordRequest(phone, newPassword))
                            // This response reports its outcome in status, while the OTP responses
                            // use success.
                            if (resp.status) {
                                Toast.makeText(context, resp.message ?: "Password updated. Please login.", Toast.LENGTH_SHORT).show()
                                onNavigateToLogin()
                            } else {
                                error = resp.message ?: "Could not reset password"
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception shows its own message, or the fixed text when that message
                        // is null.
                        error = e.message ?: "Network error"
                    } finally {
                        // Runs on every path, early returns included, so the button is always
                        // enabled again.
                        isLoading = false
                    }
                }
            },
            enabled = !isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = primaryGreen),
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) {
            Text(if (otpSent) "Reset password" else "Send OTP", fontWeight = FontWeight.Bold)
        }
    }
}
