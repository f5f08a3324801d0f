/*
 * Shows the content of the pay button inside a row: a small white spinner while the shared loading
 * flag is true, otherwise bold white text.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.AddBalanceButtonLabel(isLoading: MutableState<Boolean>) {
    // Reading isLoading.value here makes this composable recompose whenever the click handler
    // changes the flag, which swaps the spinner and the label.
    if (isLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.height(18.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text("Pay Online", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
