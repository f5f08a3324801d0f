/*
 * Renders a screen where the signed-in user can delete their account after confirming in a dialog.
 * Three remembered values drive it: loading disables the controls and swaps the button label for a
 * spinner, showConfirm opens the confirmation dialog, and a non-null errorMsg opens an error
 * dialog. Confirming launches a coroutine on the composition's scope. It deletes the user's saves
 * through SupabaseRepository, deletes the Firebase user, clears the Supabase session and the
 * stored launch entries, and only then calls onDeleted. An exception in any of these steps, except
 * the session clear, ends in the error dialog instead.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.auth.FirebaseAuth
import com.garraren.zappgouser.data.AppNavPrefsRepository
import com.garraren.zappgouser.data.SupabaseRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/** Asks for confirmation, deletes the current account, then calls [onDeleted]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteAccountScreen(
    onBack: () -> Unit,
    onDeleted: () -> Unit
) {
    val primaryPink = Color(0xFFFF3269)
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // True only while the deletion coroutine runs. It blocks dismissing the dialog and disables
    // both dialog buttons and the main button, so a second deletion cannot start mid-run.
    var loading by remember { mutableStateOf(false) }
    var showConfirm by remember { mutableStateOf(false) }
    // A non-null value is the text of the error dialog, and setting it back to null closes that
    // dialog.
    var errorMsg by remember { mutableStateOf<String?>(null) }

    if (showConfirm) {
        AlertDialog(
            onDismissRequest = { if (!loading) showConfirm = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        val user = FirebaseAuth.getInstance().currentUser
                        scope.launch {
                            // The user was read when Delete was tapped. If nobody is signed in,
                            // the dialog closes and an error is shown without touching any data.
                            if (user == null) {
                                errorMsg = "No signed-in account. Please sign in again."
                                showConfirm = false
                                return@launch
                            }
                            loading = true
                            errorMsg = null
                            // Steps run in order, and the first throw skips the rest. If deleting
                            // saves fails, the Firebase account is left intact. If user.delete()
                            // fails, the saves are already gone and no preferences are cleared.
                            val result = runCatching {
                                SupabaseRepository.deleteAllSavesForAppUser(user.uid)
                                user.delete().await()
                                // Wrapped in its own runCatching, so a failure here is ignored and
                                // does not turn a finished deletion into an error.
                                runCatching { SupabaseRepository.clearSupabaseAuthSessionIfAny() }
                                // Each clear call uses the context captured from LocalContext
                                // during composition.
                                AppNavPrefsRepository.clearQuizLaunch(ctx)
                                AppNavPrefsRepository.clearMomentLaunch(ctx)
                                AppNavPrefsRepository.clearWatchLaunch(ctx)
                                AppNavPrefsRepository.clearTaskLaunch(ctx)
                            }
                            // Both values are reset before fold on either outcome, so the dialog
                            // closes and the controls re-enable whether deletion worked or not.
                            loading = false
                            showConfirm = false
                            // onDeleted runs only when every step in the block returned normally.
                            // On failure, the exception message is shown, or a fixed fallback when
                            // the message is null.
                            result.fold(
                                onSuccess = { onDeleted() },
                                onFailure = { errorMsg = it.message ?: "Could not delete account." }
                            )
                        }
                    },
                    enabled = !loading
                ) {
                    Text("Delete", color = primaryPink, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }, enabled = !loading) { Text("Cancel") }
            },
            title = { Text("Delete account?", fontWeight = FontWeight.Bold) },
            text = {
                Text(
                    "This signs you out and tries to remove your account. If it fails, sign out and sign in again, then try delete again. Your saved data in this project may still need removal via support or the console."
                )
            }
        )
    }

    // Each coroutine path sets showConfirm to false along with any error, so this dialog does not
    // stay stacked over the confirmation dialog.
    errorMsg?.let { msg ->
        AlertDialog(
            onDismissRequest = { errorMsg = null },
            confirmButton = {
                TextButton(onClick = { errorMsg = null }) { Text("OK") }
            },
            text = { Text(msg) },
            title = { Text("Error", fontWeight = FontWeight.Bold) }
        )
    }

    // The main content only opens the confirmation dialog, and no deletion starts from here
    // directly.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // Passing null as the content description leaves the back icon without a
                        // spoken label.
                        Icon(Icons.Rounded.ArrowBack, null, tint = primaryPink)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        }
    ) { p ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(p)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "If you delete your account, your profile and access will be removed.",
                color = Color(0xFF111827),
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
            Spacer(Modifier.height(16.dp))
            Button(
                onClick = { showConfirm = true },
                modifier = Modifier.fillMaxWidth(),
                enabled = !loading,
                colors = ButtonDefaults.buttonColors(containerColor = primaryPink)
            ) {
                // While deletion runs, a small white spinner replaces the label, and the button
                // stays disabled.
                if (loading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = Color.White)
                } else {
                    Text("Delete account")
                }
            }
        }
    }
}
