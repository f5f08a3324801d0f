/*
 * Composable row that shows a product's quantity between minus and plus controls; tapping them
 * runs a QuantityDecrement or QuantityIncrement object built for that product. The row only
 * displays qty and holds no state of its own, so the caller must recompose it with a new qty for a
 * tap to show.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.ProductDto

class QuantityRowContent(
    private val product: ProductDto,
    private val qty: Int,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 6.dp),

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // remember keyed on product keeps the same click handler across recompositions and
            // builds a new one only when product changes.
            Text("-",  modifier = Modifier.clickable(onClick = remember(product) { QuantityDecrement(product) }), color = Color(0xFFFF3269), fontWeight = FontWeight.Bold)

            Text(qty.toString(), modifier = Modifier.padding(horizontal = 8.dp), fontSize = 12.sp, fontWeight = FontWeight.Bold)

            Text("+", modifier = Modifier.clickable(onClick = remember(product) { QuantityIncrement(product) }), color = Color(0xFFFF3269), fontWeight = FontWeight.Bold)
        }
    }

}
