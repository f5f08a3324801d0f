package com.garraren.zappgouser.ui.screens

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Shows a failed address call's message as a short toast. */
internal fun showError(context: Context, message: String) = ShowSaveToast(context)(message)

@Composable
internal fun savedAddressesTitle() {
    Text("Saved Addresses", fontWeight = FontWeight.Bold)
}

@Composable
internal fun savedAddressesDeleteTitle() {
    Text("Delete address?", fontWeight = FontWeight.Bold)
}

/** The saved-addresses top bar's back button (SavedAddressesBackButton). */
@Composable
internal fun backButton(onBackClick: () -> Unit) {
    SavedAddressesBackButton(onBackClick)()
}
