/*
 * Drives a two-step OTP flow from one button, with otpSent choosing the step. The first tap sends
 * an OTP for the typed phone and keeps the sessionId and logId from the answer, which locks the
 * phone field and shows the OTP field. The second tap sends the phone, the OTP and both ids to
 * verify. isLoading is cleared in finally; any failure goes to error, and a successful send shows
 * info.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.SendOtpRequest
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.data.VerifyOtpRequest
import kotlinx.coroutines.launch

/**
 * Verifies the signed-in user's phone by OTP: send, then verify; a verified OTP marks the session
 * phone as verified before [onVerified] runs.
 */
@Composable
fun VerifyPhoneScreen(onVerified: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val primaryGreen = Color(0xFF0B7A43)
    // Prefilled once from the session, or empty when the session has no phone. Later session
    // changes do not refill it.
    var phone by remember { mutableStateOf(UserSession.userPhone ?: "") }
    var otp by remember { mutableStateOf("") }
    // Kept from the send answer and sent back with the verify call.
    var sessionId by remember { mutableStateOf<String?>(null) }
    var logId by remember { mutableStateOf<String?>(null) }
    // Once a send succeeds this stays true for the life of the screen, so every later tap is a
    // verify.
    var otpSent by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        TextButton(onClick = onBack) { Text("Back", color = primaryGreen) }
        Text("Verify phone", fontSize = 26.sp, fontWeight = FontWeight.ExtraBold, color = Color(0xFF1F2937))
        // Locked after sending, so the number being verified is the one the OTP went to.
        PhoneNumberField(phone, { phone = it }, enabled = !otpSent)
        if (otpSent) {
            OtpField(otp) { otp = it }
        }
        error?.let { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp) }
        info?.let { Text(it, color = primaryGreen, fontSize = 13.sp) }

        Button(
            onClick = {
                error = null
                info = null
                if (phone.length != 10) {
                    error = "Please enter valid 10-digit number"
                    return@Button
                }
                if (otpSent && otp.isBlank()) {
                    // A blank OTP is caught before any call. The phone check above applies to both
                    // steps.
                    error = "Please enter the OTP"
                    return@Button
                }
                isLoading = true
                scope.launch {
                    try {
                        if (!otpSent) {
                            val resp = ApiClient.api.sendOtp(SendOtpRequest(phone = phone, name = UserSession.userName))
                            if (resp.success) {
                                // Takes the top-level sessionId, else the one inside data. If both
                                // are missing it stays null, and the verify call sends null.
                                sessionId = resp.sessionId ?: resp.data?.sessionId
                                logId = resp.effectiveLogId
                                otpSent = true
                                // Shows the server's message when there is one, else a plain
                                // confirmation.
                                info = resp.message ?: "OTP sent"
                            } else {
                                error = resp.message ?: "Could not send OTP"
                            }
                        } else {
                            val resp = ApiClient.api.verifyOtp(VerifyOtpRequest(phone, otp, sessionId, logId))
                            if (resp.success) {
                                // Only the session's own number is marked verified. If a different
                                // number was typed and verified, onVerified still runs but the
                                // session flag is left as it was.
                                if (phone == UserSession.userPhone) UserSession.setPhoneVerified(context, 1)
                                onVerified()
                            } else {
                                error = resp.message ?: "Invalid OTP"
                            }
                        }
                    } catch (e: Exception) {
                        // Covers both the send and the verify call. An exception without a message
                        // shows the fallback text.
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
            Text(if (otpSent) "Verify" else "Send OTP", fontWeight = FontWeight.Bold)
        }
    }
}
