/*
 * Draws a tappable five-star rating. The filled state comes only from the rating passed in, so the
 * caller must store the value from onRate for a tap to show.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Five stars; the first [rating] are filled. Tapping star n reports n (1 to 5).
 */
@Composable
internal fun StarRow(rating: Int, size: Dp, onRate: (Int) -> Unit) {
    Row {
        // A rating of 3 fills stars 1 to 3 in amber and leaves 4 and 5 as grey outlines. A rating
        // of 0 or less fills none, and 5 or more fills all.
        for (n in 1..5) {
            Icon(
                imageVector = if (n <= rating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                contentDescription = "$n star",
                tint = if (n <= rating) Color(0xFFFBBF24) else Color(0xFF9CA3AF),
                modifier = Modifier.size(size).clickable { onRate(n) }
            )
        }
    }
}
