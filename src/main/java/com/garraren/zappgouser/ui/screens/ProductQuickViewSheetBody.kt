/*
 * Renders the body of a product quick-view sheet. It stacks a swipeable hero image, then an info
 * card with name, variant summary, price, optional discount badge and a details button. Below that
 * come a horizontal slider of other products and an optional loading spinner. All inputs arrive
 * through the constructor, and the composable `invoke` reads the caller-owned states
 * `variantsState`, `isLoadingState` and `currentProductIdState`, so the body recomposes whenever
 * the caller changes them. Tapping the variant line writes `true` into `showVariantPickerState`;
 * tapping a thumbnail that is not current calls `onSelectProduct`, writes the new id into
 * `currentProductIdState` and animates the slider through `scope`.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto
import com.garraren.zappgouser.util.MoneyFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every value and callback the sheet body needs, fixed at construction. The `MutableState`
 * holders belong to the caller: this class only reads `variantsState` and `isLoadingState`, sets
 * `showVariantPickerState` to true, and reads and writes `currentProductIdState`.
 */
internal class ProductQuickViewSheetBody(
    private val totalCartItems: Int,
    private val sliderProducts: List<ProductDto>,
    private val edgePadding: Dp,
    private val thumbSpacing: Dp,
    private val sliderState: LazyListState,
    private val flingBehavior: FlingBehavior,
    private val swipeModifier: Modifier,
    private val url: String,
    private val product: ProductDto,
    private val onDismiss: () -> Unit,
    private val price: Double,
    private val onViewDetails: (Int) -> Unit,
    private val primaryPink: Color,
    private val variantsState: MutableState<List<ProductVariantDto>>,
    private val showVariantPickerState: MutableState<Boolean>,
    private val qtyInCart: Int,
    private val onRequireLogin: () -> Unit,
    private val mrp: Double?,
    private val currentProductIdState: MutableIntState,
    private val onSelectProduct: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val isLoadingState: MutableState<Boolean>,
) {
    /**
     * Draws the whole body each composition. The bottom inset comes from `totalCartItems`: 3 items
     * give 90.dp of bottom padding on the outer column, and 0 items give none.
     */
    @Composable
    operator fun invoke(
        productId: Int,
    ) {
        // Bottom space when the cart has items.
        val contentBottomInset = if (totalCartItems > 0) 90.dp else 0.dp

        // Sections appear in a fixed top-to-bottom order: image card, info card, slider or its
        // replacement spacer, then the loader.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = contentBottomInset,
                    ),
        ) {
            // ── Product image ─────────────────────────────────────────────────
            Card(
                shape = RoundedCornerShape(22.dp),
                colors =
                    CardDefaults.cardColors(
                        containerColor = Color(0xFFF6F7F9),
                    ),
                elevation =
                    CardDefaults.cardElevation(
                        defaultElevation = 0.dp,
                    ),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .padding(
                            top = 6.dp,
                        ),
            ) {
                // The caller's `swipeModifier` is chained after `fillMaxWidth`, so whatever
                // gesture it carries covers the full width of the image area.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .then(
                                swipeModifier,
                            ),
                ) {
                    // `Crop` fills a box whose width is 1.4 times its height and cuts off any
                    // overflow; on a 350dp-wide card the image is 250dp tall.
                    AsyncImage(
                        model = url,
                        contentDescription = product.name,
                        contentScale = ContentScale.Crop,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .aspectRatio(1.4f),
                    )
                }
            }

            // ── Product info card ─────────────────────────────────────────────
            Card(
                shape = RoundedCornerShape(18.dp),
                colors =
                    CardDefaults.cardColors(
                        containerColor = Color.White,
                    ),
                elevation =
                    CardDefaults.cardElevation(
                        defaultElevation = 4.dp,
                    ),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .padding(top = 10.dp, bottom = 12.dp),
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                ) {
                    Text(
                        text = product.name,
                        style =
                            MaterialTheme.typography.titleLarge
                                .copy(fontWeight = FontWeight.Bold),
                        color = Color(0xFF0D1117),
                    )
                    // True when `variantCount` is positive, or when any entry in
                    // `product.variants` has a non-blank size or a non-blank colour. A null count
                    // counts as 0 and a null list as empty. For example, a null count with one
                    // variant of size "" and colour null gives false, and the variant line is
                    // hidden.
                    val hasVariants =
                        (product.variantCount ?: 0) > 0 ||
                            product.variants.orEmpty().any {
                                it.size.isNotBlank() ||
                                    (it.color?.isNotBlank() == true)
                            }
                    if (hasVariants) {
                        Spacer(Modifier.height(2.dp))
                        // This checks `variantsState`, not `product.variants`. If `hasVariants` is
                        // true but the caller never fills the state, the line keeps showing the
                        // loading text.
                        val variantsLoaded = variantsState.value.isNotEmpty()
                        Text(
                            text =
                                when {
                                    !variantsLoaded -> "Loading options…"
                                    else ->
                                        variantsState.value.joinToString(" · ") {
                                            val parts = mutableListOf<String>()
                                            if (it.size.isNotBlank()) parts += it.size
                                            it.color?.takeIf { c -> c.isNotBlank() }?.let { c -> parts += c }
                                            parts.joinToString(" / ")
                                        }
                                },
                            style = MaterialTheme.typography.bodySmall,
                            color = Color(0xFF4A5568),
                            modifier =
                                Modifier.clickable {
                                    // This only raises the flag; nothing in this class sets it
                                    // back to false.
                                    showVariantPickerState.value = true
                                },
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = MoneyFormat.rupees(price),
                            style =
                                MaterialTheme.typography.headlineMedium
                                    .copy(fontWeight = FontWeight.Bold, fontSize = 22.sp),
                            color = Color(0xFF1A1A2E),
                        )
                        // The smart cast on `mrp` works because it is a private `val`. The
                        // struck-through price and badge appear only when `mrp` is strictly above
                        // `price`, so an equal MRP shows no discount.
                        if (mrp != null && mrp > price) {
                            Spacer(Modifier.width(10.dp))
                            Text(
                                text = MoneyFormat.rupees(mrp),
                                style =
                                    MaterialTheme.typography.titleMedium
                                        .copy(fontSize = 13.sp),
                                color = Color(0xFF9E9E9E),
                                textDecoration = TextDecoration.LineThrough,
                            )
                            Spacer(Modifier.width(8.dp))
                            // `toInt` truncates toward zero. For example, MRP 1000 and price 749
                            // give 25.1, shown as "25% OFF". MRP 1000 and price 995 give 0.5,
                            // shown as "0% OFF".
                            val pct = ((mrp - price) / mrp * 100).toInt()
                            Surface(
                                shape = RoundedCornerShape(6.dp),
                                color = Color(0xFFE8F5E9),
                            ) {
                                Text(
                                    text = "$pct% OFF",
                                    modifier =
                                        Modifier.padding(
                                            horizontal = 6.dp,
                                            vertical = 2.dp,
                                        ),
                                    style =
                                        MaterialTheme.typography.labelSmall
                                            .copy(fontWeight = FontWeight.Bold, fontSize = 10.sp),
                                    color = Color(0xFF2E7D32),
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(14.dp))
                    // Passes the id of the `product` this body was built with, not the id held in
                    // `currentProductIdState`.
                    OutlinedButton(
                        onClick = {
                            onViewDetails(product.id)
                        },
                        shape = RoundedCornerShape(10.dp),
                        border = BorderStroke(1.dp, primaryPink),
                        colors =
                            ButtonDefaults.outlinedButtonColors(
                                contentColor = primaryPink,
                            ),
                        contentPadding =
                            PaddingValues(
                                horizontal = 18.dp,
                                vertical = 9.dp,
                            ),
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(
                            "View Details",
                            style =
                                MaterialTheme.typography.labelLarge
                                    .copy(fontWeight = FontWeight.SemiBold),
                        )
                    }
                }
            }

            // ── Sibling slider ────────────────────────────────────────────────
            Spacer(Modifier.height(16.dp))

            // With an empty list, the 18.dp spacer in the `else` branch stands in for the slider's
            // own bottom padding, so the loader keeps the same gap above it.
            if (sliderProducts.isNotEmpty()) {
                LazyRow(
                    state = sliderState,
                    flingBehavior = flingBehavior,
                    contentPadding =
                        PaddingValues(
                            horizontal = edgePadding.coerceAtLeast(16.dp),
                        ),
                    horizontalArrangement = Arrangement.spacedBy(thumbSpacing),
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 18.dp),
                ) {
                    // Keying by `id` keeps each thumbnail's identity across reorders. `LazyRow`
                    // requires unique keys, so two products with the same id in `sliderProducts`
                    // would throw.
                    items(sliderProducts, key = { it.id }) { p ->
                        val isCurrent = p.id == currentProductIdState.intValue
                        val thumbUrl = resolveImageUrl(p.imageUrl)

                        Column(
                            modifier =
                                Modifier.clickable {
                                    // Tapping the product already shown does nothing. Otherwise
                                    // the caller is notified first, then the current id is updated
                                    // and the slider centres the tapped item.
                                    if (!isCurrent) {
                                        onSelectProduct(p.id)
                                        currentProductIdState.intValue = p.id
                                        // The scroll runs in the caller's `scope` because
                                        // `animateScrollToItem` suspends and the click lambda
                                        // cannot. The target index is the first element of
                                        // `sliderProducts` equal to `p`.
                                        scope.launch { sliderState.animateScrollToItem(sliderProducts.indexOf(p)) }
                                    }
                                },
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The 72.dp tile minus 4.dp of padding on each side leaves exactly
                            // 64.dp for the thumbnail. `Fit` keeps the whole image visible inside
                            // that space.
                            Surface(
                                shape = RoundedCornerShape(14.dp),
                                color = Color(0xFFF5F5F5),
                                modifier = Modifier.size(72.dp),
                            ) {
                                Box(
                                    contentAlignment = Alignment.Center,
                                    modifier = Modifier.padding(4.dp),
                                ) {
                                    AsyncImage(
                                        model = thumbUrl,
                                        contentDescription = p.name,
                                        contentScale = ContentScale.Fit,
                                        modifier = Modifier.size(64.dp),
                                    )
                                }
                            }
                            Spacer(Modifier.height(4.dp))
                            // `maxLines = 1` keeps every price label to a single line, so all
                            // thumbnails in the row stay the same height.
                            Text(
                                text = MoneyFormat.rupees(p.price),
                                style =
                                    MaterialTheme.typography.labelSmall
                                        .copy(
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 11.sp,
                                        ),
                                color = Color(0xFF1A1A2E),
                                maxLines = 1,
                            )
                        }
                    }
                }
            } else {
                Spacer(Modifier.height(18.dp))
            }

            // ── Loading indicator ─────────────────────────────────────────────
            if (isLoadingState.value) {
                // The spinner appears only while `isLoadingState` is true and sits below the
                // slider. It is not an overlay, so the content above stays visible and usable.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp),
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = primaryPink,
                        strokeWidth = 2.dp,
                    )
                }
            }
        }
    }
}
