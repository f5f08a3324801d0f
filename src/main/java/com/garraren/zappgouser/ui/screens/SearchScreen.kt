/*
 * Runs a debounced product search and draws each hit as a card. The query state keys a
 * LaunchedEffect, so each change cancels the run still waiting in its delay and starts a new one;
 * only a query held for 300 ms reaches the server. Results, the searching flag and the error feed
 * a when that draws exactly one of: spinner, error, empty text or list. Each SearchResultCard
 * keeps its own variant state and shares it with QuickViewCardContent and VariantPickerDialog, and
 * picking a variant adds one unit to CartStore.
 */
package com.garraren.zappgouser.ui.screens

import android.widget.Toast
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto
import com.garraren.zappgouser.data.StoreSession
import com.garraren.zappgouser.ui.components.VariantPickerDialog
import kotlinx.coroutines.delay

/**
 * Product search in the current store. Typing waits 300 ms before asking; under two characters
 * the results clear. Each result is a quick view card with add to cart and "View details".
 * Without callbacks (the "search" destination) Back goes through the activity's back dispatcher
 * and an add while logged out only says so.
 */
@Composable
fun SearchScreen(
    onBack: (() -> Unit)? = null,
    onProductClick: (Int) -> Unit = {},
    onRequireLogin: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // An explicit onBack wins. Otherwise Back asks the activity's dispatcher, and does nothing
    // when no dispatcher owner is present.
    val back: () -> Unit = onBack ?: { backDispatcher?.onBackPressed() }
    // Same choice for login: the callback when one is given, else a short toast.
    val requireLogin: () -> Unit = onRequireLogin ?: { Toast.makeText(context, "Please login to add items", Toast.LENGTH_SHORT).show() }
    val primaryPink = Color(0xFFFF3269)

    var query by remember { mutableStateOf("") }
    var results by remember { mutableStateOf<List<ProductDto>>(emptyList()) }
    var isSearching by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // The query is trimmed here, so "  ab " searches for ab, and a lone letter padded with spaces
    // clears the results.
    LaunchedEffect(query) {
        val q = query.trim()
        errorMessage = null
        // Returns before the delay, so short queries never reach the server and never show the
        // spinner.
        if (q.length < 2) {
            results = emptyList()
            return@LaunchedEffect
        }
        delay(300)
        // The spinner starts only after the wait, so typing alone never shows it.
        isSearching = true
        try {
            // The store id is read when the request goes out, so whichever store is current at
            // that moment is searched.
            results = ApiClient.api.getProducts(search = q, storeId = StoreSession.storeId).resolvedProducts()
        } catch (e: Exception) {
            // Results from the previous search are kept, but the error branch below hides them.
            errorMessage = e.message ?: "Search failed"
        } finally {
            // Clears on success, failure and cancellation alike, since finally also runs when a
            // newer query cancels this one.
            isSearching = false
        }
    }

    Column(Modifier.fillMaxSize().background(Color(0xFFF9FAFB))) {
        Row(
            modifier = Modifier.fillMaxWidth().background(Color.White).padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = back) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Search products") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
        }
        when {
            // The first true branch wins: the spinner hides an error, and an error hides the empty
            // message.
            isSearching -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primaryPink)
            }
            errorMessage != null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(errorMessage.orEmpty(), color = Color.Gray)
            }
            // Judged on the live query, not the one last searched. Under two characters this is
            // skipped, and the else branch draws the cleared, empty list.
            query.trim().length >= 2 && results.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No products found", color = Color.Gray)
            }
            else -> LazyColumn(
                contentPadding = PaddingValues(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keyed by product id, so ids must be unique within one result list.
                items(results, key = { it.id }) { product ->
                    SearchResultCard(product, primaryPink, onProductClick, requireLogin)
                }
            }
        }
    }
}

/**
 * One result: the image on the left, the quick view content on the right, plus the variant picker.
 * Its three states are remembered per product id, so a card that is reused for another product
 * starts fresh, with no variants and a closed picker.
 */
@Composable
private fun SearchResultCard(
    product: ProductDto,
    primaryPink: Color,
    onProductClick: (Int) -> Unit,
    onRequireLogin: () -> Unit,
) {
    val variants = remember(product.id) { mutableStateOf<List<ProductVariantDto>>(emptyList()) }
    val showVariantPicker = remember(product.id) { mutableStateOf(false) }
    val isLoadingVariants = remember(product.id) { mutableStateOf(false) }

    // The picker asks for the options the first time it opens.
    LaunchedEffect(showVariantPicker.value) {
        // Fetches only when the picker opens with no variants stored, so later opens reuse a
        // loaded list. The loading flag is raised first so the dialog opens in its loading state.
        if (showVariantPicker.value && variants.value.isEmpty()) {
            isLoadingVariants.value = true
            loadProductVariants(product, variants, isLoadingVariants, showVariantPicker)
        }
    }

    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // Image paths go through resolveImageUrl, so relative ones resolve against the site
            // root.
            AsyncImage(
                model = resolveImageUrl(product.imageUrl),
                contentDescription = product.name,
                modifier = Modifier.padding(start = 12.dp, top = 14.dp).size(72.dp)
            )
            Column(Modifier.weight(1f)) {
                // QuickViewCardContent gets this card's own state holders, so it can open the
                // picker and share the variants the dialog below reads. Content is called with it
                // as receiver, and qtyInCart is read from CartStore on each composition.
                with(
                    QuickViewCardContent(
                        swipeModifier = Modifier,
                        product = product,
                        onViewDetails = onProductClick,
                        primaryPink = primaryPink,
                        variants = variants,
                        showVariantPicker = showVariantPicker,
                        qtyInCart = CartStore.totalQuantityForProduct(product.id),
                        onRequireLogin = onRequireLogin,
                        price = product.price,
                        mrp = product.mrp,
                    )
                ) { Content() }
            }
        }
    }

    // Dismissing only closes the dialog. Choosing a variant adds one unit of it to CartStore and
    // then closes.
    if (showVariantPicker.value) {
        VariantPickerDialog(
            title = product.name,
            variants = variants.value,
            isLoading = isLoadingVariants.value,
            onDismiss = { showVariantPicker.value = false },
            onVariantSelected = { variant ->
                CartStore.add(product, 1, variant)
                showVariantPicker.value = false
            }
        )
    }
}
