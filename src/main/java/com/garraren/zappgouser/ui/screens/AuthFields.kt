package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

/** Phone number field of the sign-in screens: digits only, at most 10, the length they check for. */
@Composable
internal fun PhoneNumberField(phone: String, onPhoneChange: (String) -> Unit, enabled: Boolean = true) {
    OutlinedTextField(
        value = phone,
        onValueChange = { v -> onPhoneChange(v.filter { it.isDigit() }.take(10)) },
        label = { Text("Phone number") },
        singleLine = true,
        enabled = enabled,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        modifier = Modifier.fillMaxWidth()
    )
}

/** OTP field: digits only, at most 6. */
@Composable
internal fun OtpField(otp: String, onOtpChange: (String) -> Unit) {
    OutlinedTextField(
        value = otp,
        onValueChange = { v -> onOtpChange(v.filter { it.isDigit() }.take(6)) },
        label = { Text("OTP") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        modifier = Modifier.fillMaxWidth()
    )
}
