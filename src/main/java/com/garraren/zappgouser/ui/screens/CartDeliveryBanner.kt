/*
 * Renders the cart's free-delivery strip as a Compose column that chooses one of two layouts from
 * its inputs. A shopping-bag hint and a progress bar appear while money remains and the order is
 * not a first order. Otherwise it shows a congratulation line. All state comes from the caller.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Ref
import kotlin.ranges.coerceIn

/**
 * Reading isFirstOrder.value during composition makes this banner recompose when the flag flips.
 * totalSelling is a plain Ref, so a new element value appears only when something else triggers
 * recomposition.
 */
@Composable
fun CartDeliveryBanner(
    remaining: Double,
    isFirstOrder: MutableState<Boolean>,
    primaryPink: Color,
    totalSelling: Ref.DoubleRef
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // Remaining 120 with isFirstOrder false takes this branch, while remaining 120 with
        // isFirstOrder true, or remaining 0 or below, shows the free-delivery message instead.
        if (remaining > 0 && !isFirstOrder.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The null content description leaves the icon out of accessibility output, so the
                // text beside it carries the meaning.
                Icon(Icons.Outlined.ShoppingBag, null, modifier = Modifier.size(20.dp), tint = primaryPink)
                Spacer(modifier = Modifier.width(8.dp))
                // toInt drops the fraction toward zero, so remaining 149.8 is shown as ₹149.
                Text(
                    text = "Add items worth ₹${remaining.toInt()} more to get FREE delivery",
                    color = CartTextPrimary,
                    fontSize = 13.sp
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The inner bar's width is totalSelling.element / FREE_DELIVERY_THRESHOLD, clamped to
            // 0..1. For example, 250 fills half, and 600 stays full. The text uses remaining
            // instead, so the bar and the message can disagree if the two inputs don't match.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color(0xFFD1D5DB))
            ) {
                // Progress towards the 500 free-delivery mark
                Box(
                    modifier = Modifier
                        .fillMaxWidth((totalSelling.element / FREE_DELIVERY_THRESHOLD).toFloat().coerceIn(0f, 1f))
                        .height(6.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(primaryPink)
                )
            }
        } else {
            // Reached for every first order, whatever remaining is, and for any non-first order
            // with nothing left to add.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.ShoppingBag, null, modifier = Modifier.size(20.dp), tint = primaryPink)
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "Yay! You get FREE delivery on this order",
                    color = primaryPink,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
