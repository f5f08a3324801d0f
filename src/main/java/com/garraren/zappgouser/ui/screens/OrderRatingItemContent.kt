/*
 * Draws one ordered product as a row with a thumbnail, the product name and a star rating, and
 * reads and writes that product's rating in a map shared across rows. The map is keyed by the pid
 * passed in, not by anything read from the item, so callers must pair each item with its own id.
 * Ratings stay in the map across recompositions.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.garraren.zappgouser.data.OrderDetailItem

class OrderRatingItemContent(
    private val item: OrderDetailItem,
    private val productRatings: SnapshotStateMap<Int, Int>,
    private val pid: Int
) {
        @Composable
        fun ColumnScope.Content() {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Item image thumbnail
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .background(Color(0xFFF3F4F6), RoundedCornerShape(10.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // A blank or null image URL falls back to the bag icon instead of starting a
                    // load, and the 44dp grey box shows behind either one.
                    if (!item.productImage.isNullOrBlank()) {
                        AsyncImage(
                            model = item.productImage,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color(0xFFF3F4F6), RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Icon(
                            Icons.Outlined.ShoppingBag,
                            contentDescription = null,
                            tint = Color(0xFF9CA3AF)
                        )
                    }
                }
                // Weight 1 lets the name take the space left between the thumbnail and the stars,
                // and cuts it to one line with an ellipsis so the stars are never pushed out.
                Text(
                    item.productName ?: "Item",
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF111827),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // A product with no entry yet reads as 0, so a fresh map gives a rating of 0 until
                // the first tap.
                val rating = productRatings[pid] ?: 0
                // Remembering the lambda per pid keeps the same callback instance across
                // recompositions, so StarRow gets an equal onRate unless pid changes. Writing to
                // the snapshot map then recomposes this row, which re-reads the rating.
                val onRate = remember(pid) { { r: Int -> productRatings[pid] = r } }
                StarRow(rating = rating, size = 20.dp, onRate = onRate)
            }
        }
}
