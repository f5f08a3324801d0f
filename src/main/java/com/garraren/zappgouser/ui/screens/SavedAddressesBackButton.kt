/*
 * Draws a 40dp round icon button on a fixed light background that calls the supplied onBackClick
 * when tapped.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SavedAddressesBackButton(
    private val onBackClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Padding comes before size and background, so the 8dp start inset stays outside the 40dp
        // circle rather than shrinking it.
        androidx.compose.material3.IconButton(onClick = onBackClick, modifier = Modifier.padding(start = 8.dp).size(40.dp).background(Color(0xFFF1F5F9), CircleShape)) {
        }
    }
}
