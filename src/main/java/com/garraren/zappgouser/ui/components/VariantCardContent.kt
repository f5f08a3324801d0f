/*
 * Draws one row of a variant choice card, with a round selection indicator and label pushed to the
 * left edge and the prices to the right. The indicator's fill and border follow isSelected, and
 * VariantSelectionMarker adds an inner dot when selected. As a ColumnScope extension, it can only
 * be called inside a Column.
 */
package com.garraren.zappgouser.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.VariantCardContent(
    isSelected: Boolean,
    variantLabel: String,
    mrp: Double,
    price: Double,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // RoundedCornerShape(50) means 50 percent corners, so the 20dp square draws as a
            // circle. When selected, the fill and the border use the same color, so the ring reads
            // as one solid disc.
            Surface(
                modifier = Modifier.size(20.dp),
                shape = RoundedCornerShape(50),
                color = if (isSelected) Color(0xFFFF3269) else Color.White,
                border = BorderStroke(2.dp, if (isSelected) Color(0xFFFF3269) else Color(0xFFD1D5DB)),
            ) { VariantSelectionMarker(isSelected) }

            Text(
                variantLabel,
                color = Color(0xFF111827),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The struck-through mrp appears only for a real discount. An mrp equal to or below
            // price is hidden.
            if (mrp > price)
                // toInt() truncates rather than rounds, so an mrp of 499.99 shows as ₹499. The
                // same applies to price below.
                Text("₹${mrp.toInt()}", color = Color(0xFF9CA3AF), fontSize = 12.sp, textDecoration = TextDecoration.LineThrough)
            Text("₹${price.toInt()}", color = Color(0xFF111827), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun VariantSelectionMarker(isSelected: Boolean) {
    // fillMaxSize takes the parent's 20dp, so the 8dp dot sits centered in the ring.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (isSelected) Surface(modifier = Modifier.size(8.dp), shape = RoundedCornerShape(50), color = Color.White) {}
    }
}
