/*
 * Shows one product page: it loads the product's detail and reviews, and handles the cart,
 * wishlist, review and variant dialogs around them. A single effect keyed on the product id and a
 * reload counter fetches the detail, picks the variant and then fetches the reviews. A successful
 * review submission bumps the counter, so the page refreshes and keeps the chosen variant. The
 * selected variant sets the shown price, the discount, the price given to the share action and the
 * bottom cart bar, which counts the cart per product and variant. The related and top product rows
 * open variant choices through one shared state, which DetailsVariantDialog reads and clears. A
 * product kept while the user logged in is handed on for adding once it appears among the loaded
 * products.
 */
package com.garraren.zappgouser.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garraren.zappgouser.data.AddReviewRequest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDetailData
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto
import com.garraren.zappgouser.data.ReviewDto
import com.garraren.zappgouser.data.ToggleWishlistRequest
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.ui.components.VariantCardContent
import com.garraren.zappgouser.ui.components.VariantPickerDialog
import kotlinx.coroutines.launch

/**
 * Product page: image, price of the chosen variant, the variants, description, rating and
 * reviews with the user's own review (or a "Write a review" for a delivered order), related and
 * top products, add to cart with a quantity stepper, wishlist toggle and share.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductDetailsScreen(
    productId: Int,
    onBack: () -> Unit,
    onProductClick: (Int) -> Unit,
    onRequireLogin: (Int) -> Unit,
    pendingAddProductId: Int? = null,
    onConsumePendingAdd: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val primaryPink = Color(0xFFFF3269)

    // True only until the first load ends. Later runs of the load effect, after a review or for a
    // new productId, keep the current page on screen and swap the data in when it arrives.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Keeps its last value when a fetch throws, so a failed reload leaves the previous product on
    // screen while errorMessage is set.
    var detail by remember { mutableStateOf<ProductDetailData?>(null) }
    var reviews by remember { mutableStateOf<List<ReviewDto>>(emptyList()) }
    // Sets the price, the MRP, the cart bar's slot and the highlighted variant card. It is null
    // when the product has no variants.
    var selectedVariant by remember { mutableStateOf<ProductVariantDto?>(null) }
    var isWishlisted by remember { mutableStateOf(false) }
    // Bumped after a successful review so the load effect runs again with the same productId.
    var reloadKey by remember { mutableIntStateOf(0) }
    val showReviewDialog = remember { mutableStateOf(false) }
    // Holds the related or top product whose variants are being chosen. A non-null value shows
    // DetailsVariantDialog, and the dialog sets it back to null to close.
    val variantDialogProduct = remember { mutableStateOf<ProductDto?>(null) }

    // The detail request and the reviews request run one after the other. A failure of the first
    // still lets the reviews load, and a failure of the second leaves the list empty.
    LaunchedEffect(productId, reloadKey) {
        errorMessage = null
        try {
            val resp = ApiClient.api.getProductDetail(productId)
            detail = resp.data
            val p = resp.data?.product
            // A response without a product reports the server's message, or a fixed text when
            // there is none. The response is still stored in detail.
            if (p == null) errorMessage = resp.message ?: "Product not found"
            isWishlisted = p?.isWishlisted == true
            // A top-level variants list wins even when it is empty, because ?: falls back only on
            // null; the product's own list is used only when that list is null. If no earlier
            // choice matches, the variant with isDefault == 1 is chosen, else the first one. An
            // empty list gives null.
            val variants = resp.data?.variants ?: p?.variants.orEmpty()
            // A reload (after a review) keeps the variant already chosen.
            selectedVariant = variants.firstOrNull { it.id == selectedVariant?.id }
                ?: variants.firstOrNull { it.isDefault == 1 } ?: variants.firstOrNull()
        } catch (e: Exception) {
            // Catches network and parsing failures alike. The message is shown only when no
            // product has loaded.
            errorMessage = e.message ?: "Failed to load product"
        }
        reviews = try {
            ApiClient.api.getReviews(productId).data?.reviews.orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
        // Cleared only after both requests, so the first spinner also covers the reviews.
        isLoading = false
    }

    val data = detail
    val product = data?.product
    // Uses the same fallback as the effect, so the variant cards and the selected variant come
    // from one list.
    val variants = data?.variants ?: product?.variants.orEmpty()
    // relatedProducts is preferred; the related field is read only when relatedProducts is null.
    val related = data?.relatedProducts ?: data?.related.orEmpty()
    val topProducts = data?.topProducts.orEmpty()

    // The product kept while the user logged in is added once, when it is on this page.
    val pendingProduct = pendingAddProductId?.let { id ->
        (listOfNotNull(product) + related + topProducts).firstOrNull { it.id == id }
    }
    // Read here so the effect below can key on the login state.
    val isLoggedIn = UserSession.isLoggedIn
    // Restarts when the pending product first appears in the loaded data or when the login state
    // changes. Nothing happens while the pending id matches none of the page's products.
    // ProductCardPendingAdd receives the consume callback, and the lambda it returns runs at once.
    LaunchedEffect(pendingProduct, isLoggedIn) {
        if (pendingProduct != null) {
            ProductCardPendingAdd(isLoggedIn, pendingAddProductId, pendingProduct, null, onConsumePendingAdd)()
        }
    }

    // Order of fallback: the variant's selling price, then the variant's MRP, then the product
    // price, then 0.0. A variant with a null sellingPrice and an mrp of 120 shows ₹120.
    val price = selectedVariant?.sellingPrice ?: selectedVariant?.mrp ?: product?.price ?: 0.0
    // A selected variant without an MRP falls back to the product's MRP.
    val mrp = selectedVariant?.mrp ?: product?.mrp

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(product?.name.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    if (product != null) {
                        // A logged-out user gets a toast here rather than the login route that the
                        // cart buttons use.
                        IconButton(onClick = {
                            if (!UserSession.isLoggedIn) {
                                Toast.makeText(context, "Please login to use your wishlist", Toast.LENGTH_SHORT).show()
                            } else {
                                scope.launch {
                                    try {
                                        val resp = ApiClient.api.toggleWishlist(ToggleWishlistRequest(product.id))
                                        // On success the server's flag wins. If the server sends
                                        // none, the local flag is flipped, so false becomes true.
                                        // A false status leaves the icon as it was.
                                        if (resp.status) isWishlisted = resp.data?.isWishlisted ?: !isWishlisted
                                        else Toast.makeText(context, resp.message ?: "Could not update wishlist", Toast.LENGTH_SHORT).show()
                                    } catch (e: Exception) {
                                        Toast.makeText(context, "Could not update wishlist", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        }) {
                            Icon(
                                if (isWishlisted) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                                contentDescription = if (isWishlisted) "Remove from wishlist" else "Add to wishlist",
                                tint = primaryPink
                            )
                        }
                        // Gets the price of the selected variant, and is rebuilt on each
                        // composition, so it follows the current choice.
                        IconButton(onClick = ProductQuickViewShareAction(context, product, price)) {
                            Icon(Icons.Default.Share, contentDescription = "Share")
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        bottomBar = {
            if (product != null) {
                // The bar's login callback passes this page's product id on to onRequireLogin.
                DetailsCartBar(product, selectedVariant, price, primaryPink) { onRequireLogin(product.id) }
            }
        },
        containerColor = Color(0xFFF9FAFB)
    ) { padding ->
        if (isLoading) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primaryPink)
            }
            // Returns early from the content lambda, so nothing else is laid out while loading.
            return@Scaffold
        }
        // Reached after a failed first load or a response without a product; errorMessage holds
        // the reason.
        if (product == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(errorMessage ?: "Product not found", color = Color.Gray)
            }
            return@Scaffold
        }
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 96.dp)
        ) {
            AsyncImage(
                model = resolveImageUrl(product.imageUrl),
                contentDescription = product.name,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxWidth().height(280.dp).background(Color.White)
            )
            Column(Modifier.padding(16.dp)) {
                product.brand?.let { Text(it, fontSize = 12.sp, color = Color(0xFF6B7280)) }
                Text(product.name, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                product.displayLabel?.let { Text(it, fontSize = 13.sp, color = Color(0xFF6B7280)) }
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("₹${price.toInt()}", fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    if (mrp != null && mrp > price) {
                        Spacer(Modifier.width(8.dp))
                        Text("₹${mrp.toInt()}", color = Color.Gray, textDecoration = TextDecoration.LineThrough)
                        Spacer(Modifier.width(8.dp))
                        // The discount is taken from the MRP and truncated. An mrp of 120 with a
                        // price of 90 gives 25% OFF; an mrp of 150 with a price of 99.5 gives 33%
                        // OFF.
                        Text("${((mrp - price) / mrp * 100).toInt()}% OFF", color = Color(0xFF2E7D32), fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }

                if (variants.isNotEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    Text("Choose an option", fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(8.dp))
                    // Each card compares its id with the selection, so the card whose id matches
                    // is outlined in pink. Tapping a card changes the page price and the cart
                    // bar's slot.
                    variants.forEach { variant ->
                        val isSelected = selectedVariant?.id == variant.id
                        val variantPrice = variant.sellingPrice ?: variant.mrp ?: 0.0
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp)
                                .clickable { selectedVariant = variant },
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = Color.White),
                            border = BorderStroke(1.dp, if (isSelected) primaryPink else Color(0xFFE5E7EB))
                        ) {
                            // A variant without an MRP passes its own price as the original price
                            // too. A variant with neither price passes 0.0 for both.
                            VariantCardContent(isSelected, variant.size, variant.mrp ?: variantPrice, variantPrice)
                        }
                    }
                }

                // A null or blank description skips the whole section, heading included.
                product.description?.takeIf { it.isNotBlank() }?.let {
                    Spacer(Modifier.height(16.dp))
                    Text("About this product", fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(4.dp))
                    Text(it, fontSize = 13.sp, color = Color(0xFF374151))
                }

                Spacer(Modifier.height(16.dp))
                HorizontalDivider()
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Ratings & reviews", fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                    Icon(Icons.Default.Star, contentDescription = null, tint = primaryPink, modifier = Modifier.size(16.dp))
                    // avgRating is printed as received, with 0.00 when it is absent; the count
                    // defaults to 0.
                    Text(" ${product.avgRating ?: "0.00"} (${product.reviewCount ?: 0})", fontSize = 13.sp)
                }
                // The user's own review comes first. The write button appears only when there is
                // no own review and canReview is true, not when canReview is false or null.
                if (product.userReview != null) {
                    Spacer(Modifier.height(8.dp))
                    Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFFFEEF3))) {
                        ReviewSectionContent(primaryPink, product)
                    }
                } else if (product.canReview == true) {
                    // Built from the same flag that shows the ReviewDialog at the end of the
                    // screen.
                    TextButton(onClick = ShowReviewDialogAction(showReviewDialog)) {
                        Text("Write a review", color = primaryPink)
                    }
                }
                reviews.forEach { review ->
                    Column(Modifier.padding(vertical = 8.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(review.userName ?: "Customer", fontWeight = FontWeight.Medium, fontSize = 13.sp, modifier = Modifier.weight(1f))
                            // Shows the first ten characters of the timestamp, or the whole string
                            // if it is shorter.
                            review.createdAt?.let { Text(it.take(10), fontSize = 11.sp, color = Color.Gray) }
                        }
                        Row {
                            // Ratings outside 0..5 are clamped, so a rating of 7 draws five stars
                            // and -1 draws none.
                            repeat(review.rating.coerceIn(0, 5)) {
                                Icon(Icons.Default.Star, contentDescription = null, tint = primaryPink, modifier = Modifier.size(14.dp))
                            }
                        }
                        review.reviewText?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 13.sp) }
                    }
                }
                // With canReview true and no reviews, this text also shows under the write button.
                if (reviews.isEmpty() && product.userReview == null) {
                    Text("No reviews yet", fontSize = 13.sp, color = Color.Gray)
                }
            }

            if (related.isNotEmpty()) {
                // Each product's add lambda gets the login route for that product and a selector
                // over variantDialogProduct. Through that selector, a product with variants can
                // open DetailsVariantDialog below.
                DetailsProductRow("Related products", related, onProductClick) { p ->
                    AddToCartAction({ onRequireLogin(p.id) }, p, VariantDialogSelector(variantDialogProduct))
                }
            }
            if (topProducts.isNotEmpty()) {
                DetailsProductRow("Top products", topProducts, onProductClick) { p ->
                    AddToCartAction({ onRequireLogin(p.id) }, p, VariantDialogSelector(variantDialogProduct))
                }
            }
        }
    }

    // Composed while a product is held in the state; setting the state to null removes the dialog.
    variantDialogProduct.value?.let { dialogProduct ->
        DetailsVariantDialog(dialogProduct, variantDialogProduct)
    }

    // Needs a loaded product, because the request uses its id and its eligible order.
    if (showReviewDialog.value && product != null) {
        ReviewDialog(
            onDismiss = { showReviewDialog.value = false },
            onSubmit = { rating, text ->
                scope.launch {
                    try {
                        val resp = ApiClient.api.addReview(
                            AddReviewRequest(
                                productId = product.id,
                                orderId = product.eligibleOrderId ?: 0,
                                rating = rating,
                                reviewText = text.ifBlank { null }
                            )
                        )
                        // Only a success closes the dialog and reloads. After a failure the dialog
                        // stays open with the stars and text the user entered.
                        if (resp.ok) {
                            showReviewDialog.value = false
                            reloadKey++
                        }
                        // The server's message is shown either way; without one, the fallback text
                        // follows resp.ok.
                        Toast.makeText(context, resp.message ?: if (resp.ok) "Review added" else "Could not add review", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Toast.makeText(context, "Could not add review", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }
}

/** Add to cart for the chosen variant slot, or its quantity stepper once it is in the cart. */
@Composable
private fun DetailsCartBar(
    product: ProductDto,
    variant: ProductVariantDto?,
    price: Double,
    primaryPink: Color,
    onRequireLogin: () -> Unit,
) {
    // Counts only this product and variant slot, unlike the rows, which total all variants. With
    // no variant, the id passed is null.
    val qty = CartStore.quantity(product.id, variant?.id)
    Surface(shadowElevation = 8.dp, color = Color.White) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text("₹${price.toInt()}", fontWeight = FontWeight.Bold, fontSize = 18.sp)
                variant?.let { Text(it.size, fontSize = 12.sp, color = Color(0xFF6B7280)) }
            }
            // A count of zero or below shows the add button.
            if (qty <= 0) {
                // A logged-out user is sent to the login route instead of the cart. The stepper
                // below has no such check and is shown only when the slot count is above zero.
                Button(
                    onClick = {
                        if (!UserSession.isLoggedIn) onRequireLogin() else CartStore.add(product, 1, variant)
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = primaryPink),
                    shape = RoundedCornerShape(12.dp)
                ) { Text("Add to cart", fontWeight = FontWeight.Bold) }
            } else {
                Row(
                    Modifier.background(Color(0xFFFFEEF3), RoundedCornerShape(12.dp)).padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Decrements the same slot the count came from. When the count reads 0 again,
                    // the add button returns.
                    TextButton(onClick = { CartStore.decrement(product.id, variant?.id) }) {
                        Text("−", color = primaryPink, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                    }
                    Text("$qty", fontWeight = FontWeight.Bold)
                    TextButton(onClick = { CartStore.add(product, 1, variant) }) {
                        Text("+", color = primaryPink, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                    }
                }
            }
        }
    }
}

/**
 * A titled horizontal row of small product cards, each with ADD or the quantity row. The caller's
 * addAction maps each product to its ADD click handler.
 */
@Composable
private fun DetailsProductRow(
    title: String,
    products: List<ProductDto>,
    onProductClick: (Int) -> Unit,
    addAction: (ProductDto) -> () -> Unit,
) {
    Text(title, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp))
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Items are keyed by product id. LazyRow rejects two items with the same key, so each list
        // must hold distinct ids. As on the home tile, qty totals all variants of the product.
        items(products, key = { it.id }) { p ->
            val qty = CartStore.totalQuantityForProduct(p.id)
            Card(
                modifier = Modifier.width(140.dp).clickable { onProductClick(p.id) },
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Column(Modifier.padding(10.dp)) {
                    AsyncImage(
                        model = resolveImageUrl(p.imageUrl),
                        contentDescription = p.name,
                        modifier = Modifier.fillMaxWidth().height(90.dp)
                    )
                    Text(p.name, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    Text("₹${p.price.toInt()}", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    Spacer(Modifier.height(4.dp))
                    if (qty > 0) {
                        QuantityRowContent(p, qty)()
                    } else {
                        Text(
                            "ADD",
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color(0xFFFF3269), RoundedCornerShape(10.dp))
                                .clickable(onClick = addAction(p))
                                .padding(vertical = 6.dp),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/** Variant choice for a related product: loads its variants, adds the chosen one, then closes. */
@Composable
private fun DetailsVariantDialog(product: ProductDto, variantDialogProduct: MutableState<ProductDto?>) {
    // Keyed on product.id, so opening the dialog for another product starts again with an empty
    // list.
    val variants = remember(product.id) { mutableStateOf<List<ProductVariantDto>>(emptyList()) }
    // Starts true, so the picker shows its loading state at once rather than an empty list.
    val isLoading = remember(product.id) { mutableStateOf(true) }
    // A local open flag that loadProductVariants can clear. The shared state, not this flag,
    // decides whether the dialog is drawn.
    val isOpen = remember(product.id) { mutableStateOf(true) }
    // Runs once per product id, and is cancelled if the dialog leaves composition before the load
    // ends.
    LaunchedEffect(product.id) {
        loadProductVariants(product, variants, isLoading, isOpen)
        // Nothing to choose from: the dialog closes.
        if (!isOpen.value) variantDialogProduct.value = null
    }
    // Dismissing and choosing both set the shared state to null, which removes this composable. A
    // choice first adds one unit of that variant.
    VariantPickerDialog(
        title = product.name,
        variants = variants.value,
        isLoading = isLoading.value,
        onDismiss = { variantDialogProduct.value = null },
        onVariantSelected = { variant ->
            CartStore.add(product, 1, variant)
            variantDialogProduct.value = null
        }
    )
}

/** Stars from 1 to 5 (5 preselected) and an optional text. */
@Composable
private fun ReviewDialog(onDismiss: () -> Unit, onSubmit: (Int, String) -> Unit) {
    // Reset to 5 and empty text each time the dialog opens, because the caller removes it from
    // composition when it closes.
    var rating by remember { mutableIntStateOf(5) }
    var text by remember { mutableStateOf("") }
    // Submit hands the rating and the raw text to the caller without closing. The caller turns
    // blank text into null and closes the dialog only on success.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Write a review") },
        text = {
            Column {
                // The lambda stores the value StarRow reports as the new rating.
                StarRow(rating = rating, size = 32.dp) { rating = it }
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = { Text("Share your experience (optional)") },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        confirmButton = { TextButton(onClick = { onSubmit(rating, text) }) { Text("Submit") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}
