/*
 * Lays out one order line as a row inside a caller's Column: a weighted left group with an icon
 * tile, the name and a reason tag, and an unweighted price badge on the right. The three strings
 * are shown as given, so callers pass ready-to-display text.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Card body of an order line: icon, item name with reason tag, and price badge.
@Composable
internal fun ColumnScope.OrderDetailsCardContent(
    name: String,
    reason: String,
    price: String
) {
    // The 12dp padding surrounds both groups; because the left group is weighted, SpaceBetween has
    // no free space left, so the price badge sits flush at the end.
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Row measures the unweighted price badge first and gives this group the width that
        // remains, so a long price narrows the name column.
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // A fixed 28dp tile with the same fill as the reason tag; the Box centres the glyph
            // inside it.
            Surface(
                modifier = Modifier.size(28.dp),
                shape = RoundedCornerShape(8.dp),
                color = Color(0xFFFFE4E6)
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = "\u00D7",
                        fontSize = 14.sp
                    )
                }
            }
            Column {
                // Names longer than two lines at the remaining width are cut with an ellipsis; the
                // reason text below has no line limit.
                Text(
                    text = name,
                    color = Color(0xFF111827),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // The padding comes before the Surface draws, so the 4dp gap lies outside the
                // tag's fill and border.
                Surface(
                    modifier = Modifier.padding(top = 4.dp),
                    shape = RoundedCornerShape(6.dp),
                    color = Color(0xFFFFE4E6),
                    border = BorderStroke(0.5.dp, Color(0xFFFECDD3))
                ) {
                    Text(
                        text = reason,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        color = Color(0xFFFF4D67),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
        // The 12dp start padding keeps a gap from the name group even when that group fills its
        // width.
        Surface(
            modifier = Modifier.padding(start = 12.dp),
            shape = RoundedCornerShape(10.dp),
            color = Color(0xFFECFDF5),
            border = BorderStroke(1.dp, Color(0xFFD1FAE5))
        ) {
            Text(
                text = price,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                color = Color(0xFF12C48B),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
