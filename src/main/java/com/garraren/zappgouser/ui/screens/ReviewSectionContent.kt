/*
 * Renders the user's review section inside a card column from a ProductDto: a heading, a row of
 * stars tinted with the given pink, and the review text when there is any. Nothing is stored here;
 * each value is read from dto.userReview on every composition, so a null review shows only the
 * heading.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garraren.zappgouser.data.ProductDto

// Card body showing the user's own review: one star per rating point and the optional review text.
@Composable
internal fun ColumnScope.ReviewSectionContent(primaryPink: Color, dto: ProductDto) {
    Column(
        modifier = Modifier.padding(12.dp).fillMaxWidth()
    ) {
        Text(
            "Your Review",
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
        Row {
            // A missing review counts as rating 0, and a zero or negative rating gives an empty
            // range, so no stars are drawn.
            val rating = dto.userReview?.rating ?: 0
            // A rating of 3 draws three 14 dp stars, for i = 0, 1 and 2.
            for (i in 0 until rating) {
                Icon(
                    Icons.Default.Star,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = primaryPink
                )
            }
        }
        // A null review or empty text skips both the spacer and the text, but text made only of
        // spaces still passes.
        if (!dto.userReview?.reviewText.isNullOrEmpty()) {
            Spacer(
                modifier = Modifier.height(4.dp)
            )
            Text(
                text = dto.userReview.reviewText,
                fontSize = 13.sp
            )
        }
    }
}
