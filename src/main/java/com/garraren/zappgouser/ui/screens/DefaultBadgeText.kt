package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Text of the badge marking the user's default address, tinted with the screen's accent colour.
@Composable
internal fun DefaultBadgeText(primaryPink: Color) {
    Text("DEFAULT", Modifier.padding(horizontal = 6.dp, vertical = 2.dp), primaryPink, fontSize = 10.sp, fontWeight = FontWeight.Bold)
}
