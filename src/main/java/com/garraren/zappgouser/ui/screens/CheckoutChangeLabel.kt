package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the "Change" action on the checkout screen, tinted with the screen's accent colour.
internal fun CheckoutChangeLabel(primaryPink: Color): @Composable () -> Unit = {
    Text("Change", Modifier.padding(horizontal = 8.dp, vertical = 4.dp), primaryPink, fontSize = 13.sp, fontWeight = FontWeight.Medium)
}
