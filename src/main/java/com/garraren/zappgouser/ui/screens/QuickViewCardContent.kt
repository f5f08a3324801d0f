/*
 * Renders the body of a product quick-view card as one padded column: a title with a delivery
 * note, an optional description, a variant selector, a price row with either an Add to Cart button
 * or a quantity stepper, and a View details link. All data arrives through the constructor. The
 * variant list and the picker flag are MutableState values held by the caller, so this class reads
 * them and flips the flag, and any change recomposes whoever owns that state. Cart and navigation
 * clicks go to the action types along with onRequireLogin and the product.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto

/**
 * The price and mrp figures shown on the card come from these two parameters, not from fields of
 * product.
 */
internal class QuickViewCardContent(
    private val swipeModifier: Modifier,
    private val product: ProductDto,
    private val onViewDetails: (Int) -> Unit,
    private val primaryPink: Color,
    private val variants: MutableState<List<ProductVariantDto>>,
    private val showVariantPicker: MutableState<Boolean>,
    private val qtyInCart: Int,
    private val onRequireLogin: () -> Unit,
    private val price: Double,
    private val mrp: Double?,
) {
    @Composable
    fun ColumnScope.Content() {
        // animateContentSize smooths height changes, such as the description appearing or the Add
        // button swapping with the stepper. swipeModifier is chained after the padding, so it
        // applies to the padded inner area.
        Column(
            Modifier
                .padding(14.dp)
                .animateContentSize()
                .then(swipeModifier)
        ) {

            // Title + right meta
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // weight(1f) gives the name the leftover width so the delivery note keeps its
                // space; long names wrap to two lines and then end in an ellipsis.
                Text(
                    product.name,
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF111827),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Text("Same Day Delivery", color = Color(0xFF6B7280), fontSize = 12.sp)
            }

            // Description (optional)
            val desc = product.description?.trim().orEmpty()
            // Null and whitespace-only descriptions both trim to an empty string, so neither the
            // spacer nor the text is drawn; for example "  " yields "".
            if (desc.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    desc,
                    color = Color(0xFF6B7280),
                    fontSize = 12.sp,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Variant selector (clicking toggles the picker)
            Spacer(Modifier.height(10.dp))
            // The whole selector is hidden when there are no variants; otherwise each tap on its
            // surface inverts showVariantPicker, so a second tap reverses the first.
            if (variants.value.isNotEmpty()) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showVariantPicker.value = !showVariantPicker.value },
                    shape = RoundedCornerShape(12.dp),
                    color = Color(0xFFF3F5F7)
                ) {
                    QuickViewVariantPicker(
                        primaryPink = primaryPink,
                        variants = variants
                    )
                }
            }

            Spacer(Modifier.height(12.dp))

            // Price + Add (Add → Stepper)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {

                // Price block
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        // toInt truncates toward zero, so a price of 199.99 shows as ₹199.
                        Text("₹${price.toInt()}", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        // The struck-through MRP appears only when it exceeds the price: mrp 249.0
                        // with price 199.0 shows both, while a null mrp or an mrp of 199.0 shows
                        // the price alone. mrp smart-casts here because it is a private val.
                        if (mrp != null && mrp > price) {
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = "₹${mrp.toInt()}",
                                color = Color(0xFF9CA3AF),
                                fontSize = 13.sp,
                                textDecoration = TextDecoration.LineThrough
                            )
                        }
                    }
                    // A null displayLabel becomes an empty text line rather than removing the
                    // line.
                    Text(product.displayLabel.orEmpty(), color = Color(0xFF6B7280), fontSize = 12.sp)
                }

                // Add/Stepper button — size matched
                if (qtyInCart <= 0) {
                    // A quantity of zero or below shows the Add button, so qtyInCart 0 gives Add
                    // to Cart and 2 gives the stepper showing 2. Both share the 46 by 130 dp size,
                    // so the price column does not shift when they swap. The click builds an
                    // AddToCartAction with a callback that sets the picker flag, then invokes it
                    // at once.
                    Surface(
                        modifier = Modifier
                            .height(46.dp)
                            .width(130.dp)
                            .clickable { AddToCartAction(onRequireLogin, product) { showVariantPicker.value = true }() },
                        shape = RoundedCornerShape(12.dp),
                        color = primaryPink
                    ) {
                        Row(
                            Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) { Text("Add to Cart", color = Color.White, fontWeight = FontWeight.Bold) }
                    }
                } else {
                    // clip comes before background so the tint follows the rounded corners;
                    // SpaceBetween pushes minus and plus to the edges with the count in the
                    // middle.
                    Row(
                        Modifier
                            .height(46.dp)
                            .width(130.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFFFFEEF3))
                            .padding(horizontal = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Minus passes only onRequireLogin and the product to
                        // DecreaseQuantityAction; no variant state goes with it.
                        Surface(
                            modifier = Modifier
                                .size(30.dp)
                                .clickable { DecreaseQuantityAction(onRequireLogin, product) },
                            shape = CircleShape,
                            color = primaryPink
                        ) {
                            Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                                Text("–", color = Color.White, fontWeight = FontWeight.Bold)
                            }
                        }

                        // The count comes from the constructor, so it changes only when the caller
                        // recomposes this card with a new qtyInCart.
                        Text(text = "$qtyInCart", color = Color(0xFF111827), fontWeight = FontWeight.Bold)

                        // Plus also passes the shared variants and showVariantPicker objects,
                        // giving IncreaseQuantityAction the same state that this card reads and
                        // toggles.
                        Surface(
                            modifier = Modifier
                                .size(30.dp)
                                .clickable { IncreaseQuantityAction(onRequireLogin, product, variants, showVariantPicker) },
                            shape = CircleShape,
                            color = primaryPink
                        ) {
                            Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                                Text("+", color = Color.White, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }

            // View details link
            Spacer(Modifier.height(12.dp))
            // clickable comes before the padding, so the tap target includes the extra 8 dp above
            // and below the text.
            Text(
                text = "View details",
                modifier = Modifier
                    .clickable { ViewDetailsAction(onViewDetails, product) }
                    .padding(vertical = 8.dp),
                color = primaryPink,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
