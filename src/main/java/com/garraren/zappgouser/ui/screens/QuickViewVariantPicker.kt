package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.ProductVariantDto

/**
 * The quick view card's variant row: the sizes on offer joined by " · " and an arrow; the
 * surrounding surface opens the picker.
 */
@Composable
internal fun QuickViewVariantPicker(
    primaryPink: Color,
    variants: MutableState<List<ProductVariantDto>>,
) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            variants.value.joinToString(" · ") { it.size },
            modifier = Modifier.weight(1f),
            color = Color(0xFF111827),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Choose option", tint = primaryPink)
    }
}
