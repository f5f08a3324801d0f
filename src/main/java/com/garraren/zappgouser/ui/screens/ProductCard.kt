/*
 * Draws one product tile and keeps the small state its variant flow needs. The product's cart
 * total decides whether the tile shows the ADD button or the quantity row, so adding any variant
 * of the product shows a count here. Tapping ADD passes the hasVariants result and the two dialog
 * flags to ProductCardAddToCart. When both flags are raised, the effect below loads the variants,
 * and the picker at the end of the function adds the chosen one to CartStore and closes. The
 * loading, open and variant-list states are remembered per product id, so a tile reused for
 * another product starts closed and empty.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto
import com.garraren.zappgouser.ui.components.VariantPickerDialog

/**
 * Product tile of the home rows and the wishlist: image, name, price, and ADD or
 * the quantity row once the product is in the cart. ADD goes through ProductCardAddToCart; a
 * product with variants opens the variant picker, which loads them first.
 */
@Composable
internal fun ProductCard(
    product: ProductDto,
    onClick: () -> Unit,
    onRequireLogin: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val primaryPink = Color(0xFFFF3269)
    // Sums every variant of the product in the cart: 2 of one size and 1 of another give 3, and
    // that total is what the quantity row receives.
    val qty = CartStore.totalQuantityForProduct(product.id)
    // Either signal marks the product as having variants. hasVariants 1 with a null count gives
    // true, and so does hasVariants 0 with variantCount 2. hasVariants 0 with a null count gives
    // false.
    val hasVariants = product.hasVariants == 1 || (product.variantCount ?: 0) > 0
    // These three states are keyed on product.id, so a tile that moves to another product drops
    // the old loading flag, dialog flag and variant list.
    val isLoadingVariants = remember(product.id) { mutableStateOf(false) }
    val showVariantDialog = remember(product.id) { mutableStateOf(false) }
    val variants = remember(product.id) { mutableStateOf<List<ProductVariantDto>>(emptyList()) }

    // ProductCardAddToCart opens the dialog in its loading state; the variants are fetched here.
    LaunchedEffect(showVariantDialog.value) {
        // The effect restarts each time the dialog flag flips, and it loads only while the dialog
        // is open and still marked loading. Closing the dialog during a load changes the key,
        // which cancels that coroutine.
        if (showVariantDialog.value && isLoadingVariants.value) {
            // Gets the list, the loading flag and the dialog flag, so the load can fill the list,
            // end the loading state and reach the dialog flag as well.
            loadProductVariants(product, variants, isLoadingVariants, showVariantDialog)
        }
    }

    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(Modifier.padding(10.dp)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .background(Color(0xFFF3F5F7), RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // resolveImageUrl turns the product's image field into the model that Coil loads.
                // The grey rounded box behind it stays visible while nothing has been drawn.
                AsyncImage(
                    model = resolveImageUrl(product.imageUrl),
                    contentDescription = product.name,
                    modifier = Modifier.fillMaxSize().padding(6.dp),
                )
            }
            Spacer(Modifier.height(6.dp))
            Text(
                product.name,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            product.displayLabel?.let { Text(it, fontSize = 11.sp, color = Color(0xFF6B7280), maxLines = 1) }
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // toInt truncates, so a price of 45.9 shows as ₹45.
                Text("₹${product.price.toInt()}", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                val mrp = product.mrp
                // The struck-through MRP appears only when it exceeds the price. An mrp of 60 with
                // a price of 45 shows both; an mrp of 45, or a null mrp, shows the price alone.
                if (mrp != null && mrp > product.price) {
                    Spacer(Modifier.width(6.dp))
                    Text(
                        "₹${mrp.toInt()}",
                        fontSize = 11.sp,
                        color = Color(0xFF9CA3AF),
                        textDecoration = TextDecoration.LineThrough,
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
            if (qty > 0) {
                // QuantityRowContent returns a composable lambda, which is invoked at once with
                // this product and its cart total.
                QuantityRowContent(product, qty)()
            } else {
                // The ADD handler object is built on each composition with the current flags, and
                // its invoke is the click. On this tile ADD is never locked and no deal price
                // applies.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = ProductCardAddToCart(
                                onRequireLogin = onRequireLogin,
                                product = product,
                                isAddLocked = false,
                                hasVariants = hasVariants,
                                dealFixedPrice = null,
                                isLoadingVariants = isLoadingVariants,
                                showVariantDialog = showVariantDialog,
                            )::invoke
                        ),
                    shape = RoundedCornerShape(10.dp),
                    color = primaryPink,
                ) {
                    Box(Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
                        Text("ADD", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }
            }
        }
    }

    // Shown while the flag is set: first in its loading state, then with the list. Picking a
    // variant adds one unit of it and closes the dialog. Dismissing only closes it, and the loaded
    // list stays remembered for this product id.
    if (showVariantDialog.value) {
        VariantPickerDialog(
            title = product.name,
            variants = variants.value,
            isLoading = isLoadingVariants.value,
            onDismiss = { showVariantDialog.value = false },
            onVariantSelected = { variant ->
                CartStore.add(product, 1, variant)
                showVariantDialog.value = false
            },
        )
    }
}
