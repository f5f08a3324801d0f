/*
 * Builds a lazy-list item that draws the removed-item notes inside a full-width card with 16 dp
 * rounded corners, a light red fill and a 1 dp red border; the notes list and regex are passed
 * unchanged to the card's content.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garraren.zappgouser.data.OrderStatusHistoryItem

import kotlin.text.Regex

// List item showing the card with the notes about removed items
internal fun orderDetailsScreenItemCard(removedItemsNotes: List<OrderStatusHistoryItem>, regex: Regex): @Composable LazyItemScope.() -> Unit = {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(size = 16.dp), colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF1F2)), border = BorderStroke(width = 1.dp, color = Color(0xFFFECDD3))) {
        // The notes content is returned as a function value, so it is called at once with the
        // card's content scope as its receiver.
        OrderDetailsNotesContent(removedItemsNotes, regex)(this)
    }
}
