/*
 * Renders the out-of-stock part of an order's details: a header row, then one card for each
 * removed-item history entry. Each entry's notes string is turned into a name, a reason and a
 * price. The first attempt splits the notes on "|" and matches fixed prefixes. If that gives no
 * usable name, the regex passed in is tried, with groups 1 to 3 giving the three values. The
 * strings are passed to OrderDetailsCardContent for the card body, and nothing is cached, so
 * parsing runs again on every composition.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.OrderStatusHistoryItem

/**
 * The regex is expected to capture the name, reason and price in groups 1, 2 and 3, in that order;
 * those indices are read in the fallback below.
 */
internal class OrderDetailsNotesContent(
    private val removedItemsNotes: List<OrderStatusHistoryItem>,
    private val regex: Regex
) {
    @Composable
    operator fun invoke(card: ColumnScope) {
        // The header row comes first and the cards follow it, 12dp below.
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel Icon Background
                Surface(
                    shape = RoundedCornerShape(10.dp),
                    color = Color(0xFFFF3269),
                    modifier = Modifier.size(36.dp)
                ) {
                    Icon(
                        Icons.Rounded.Cancel,
                        contentDescription = null,
                        modifier = Modifier.padding(8.dp),
                        tint = Color(0xFFFF5252)
                    )
                }
                Column {
                    Text(
                        "Out of Stock Update",
                        color = Color(0xFF9F1239),
                        fontWeight = FontWeight.ExtraBold,
                        fontSize = 14.sp
                    )
                    Text(
                        "Some items could not be delivered",
                        color = Color(0xFFF43F5E),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            Spacer(Modifier.height(12.dp))

            // This Column iterates through the list of removed items
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each note yields exactly one card, even when its notes are null; a null is
                // parsed as the empty string.
                removedItemsNotes.forEach { note ->
                    val notesText = note.notes ?: ""

                    // Parse the note string to extract values
                    var name = "Product"
                    // These defaults show when a segment is absent; for example, with no "reason:"
                    // part the card reads "Out of Stock".
                    var reason = "Out of Stock"
                    var price = "0.00"

                    try {
                        // For "Item removed: Milk | Reason: Expired | Price deducted: Rs.45.50",
                        // this gives name "Milk", reason "Expired" and price "45.50". The prefixes
                        // match case-insensitively, and segments with no known prefix are ignored.
                        val parts = notesText.split("|")
                        for (part in parts) {
                            val p = part.trim()
                            when {
                                // 13, 7 and 15 are the lengths of the three prefixes, so the
                                // substring starts just after the colon.
                                p.startsWith("item removed:", ignoreCase = true) -> name = p.substring(13).trim()
                                p.startsWith("reason:", ignoreCase = true) -> reason = p.substring(7).trim()
                                p.startsWith("price deducted:", ignoreCase = true) -> {
                                    val priceRaw = p.substring(15).trim()
                                    // Extract the amount: digits, with an optional decimal part
                                    val numberRegex = Regex("[0-9]+(\\.[0-9]+)?")
                                    // Takes the first number, so a dot before it (as in "Rs.")
                                    // is skipped. With no digits, price stays "0.00".
                                    val matchResult = numberRegex.find(priceRaw)
                                    price = matchResult?.value ?: price
                                }
                            }
                        }
                    } catch (e: Exception) {}

                    // As a last resort, fall back to regex if parsing failed
                    if (name == "Product" || name.isBlank() || name == notesText) {
                        // If this matches, a group that exists but did not take part in the match
                        // yields an empty string rather than null. Only a group index beyond the
                        // pattern's count falls back to the default.
                        val matchResult = regex.find(notesText)
                        if (matchResult != null) {
                            name = matchResult.groupValues.getOrNull(1)?.trim() ?: notesText
                            reason = matchResult.groupValues.getOrNull(2)?.trim() ?: "Out of Stock"
                            price = matchResult.groupValues.getOrNull(3)?.trim() ?: "0.00"
                        } else {
                            // If all parsing fails, show the raw notesText
                            name = notesText
                        }
                    }

                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = Color.White.copy(alpha = 0.9f),
                        ),
                        border = BorderStroke(0.5.dp, Color(0xFFFEE2E2))
                    ) {
                        // The price is passed as text with any currency prefix removed, for
                        // example "45.50".
                        OrderDetailsCardContent(name, reason, price)
                    }
                }
            }
        }
    }
}
