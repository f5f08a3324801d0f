/*
 * Builds the home feed from one load effect and one lazy list. The effect, keyed on reloadKey,
 * loads the wallet, resolves a location and hands all content holders plus an error counter to
 * loadHomeData. When that returns, it publishes the error count and ends loading. The list always
 * starts with the header, then shows either shimmer placeholders, a retry block, or only the
 * sections whose lists are non-empty. A second effect watches the loaded lists and the login state
 * for the pending product. The private composables below render the header, section titles,
 * product rows, sliders and deal cards.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garraren.zappgouser.data.CategoryDto
import com.garraren.zappgouser.data.DealDto
import com.garraren.zappgouser.data.HomeSliderDto
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.StoreNearestResponse
import com.garraren.zappgouser.data.StoreSession
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.data.WalletStore
import com.garraren.zappgouser.util.MoneyFormat
import kotlin.jvm.internal.Ref

/**
 * Home tab: the nearest store for the device location, sliders, categories, flash deals, deals,
 * each category's first products, all products and trending. While loading, shimmer rows stand
 * in; when the store, categories or products fail and nothing came, a retry is offered.
 * [pendingAddProductId] is the product id kept while the user logged in to add it; it is added once
 * the product is on screen and the user is logged in.
 */
@Composable
fun HomeScreen(
    onNavigateProfile: () -> Unit,
    onNavigateWishlist: () -> Unit,
    onCategoryClick: (CategoryDto) -> Unit,
    onNavigateCouponDetail: (DealDto) -> Unit,
    onProductClick: (Int?, Int) -> Unit,
    onShopClick: (Int) -> Unit,
    pendingAddProductId: Int?,
    onPendingAddConsumed: () -> Unit,
    onNavigateWallet: () -> Unit,
    onAddMoneyClick: () -> Unit,
    onRequireLogin: (Int) -> Unit,
) {
    val context = LocalContext.current
    val primaryPink = Color(0xFFFF3269)

    // The content lives in MutableState holders rather than delegated vars because the holders
    // themselves are passed to loadHomeData, which writes them; reads here go through .value.
    val nearestStore = remember { mutableStateOf<StoreNearestResponse?>(null) }
    // Starts from StoreSession.storeId at first composition. The same holder is passed to
    // loadHomeData and read by the shop click and by openProduct.
    val storeId = remember { mutableStateOf(StoreSession.storeId) }
    val categories = remember { mutableStateOf<List<CategoryDto>>(emptyList()) }
    val categoryProducts = remember { mutableStateOf<Map<Int, List<ProductDto>>>(emptyMap()) }
    val products = remember { mutableStateOf<List<ProductDto>>(emptyList()) }
    val trendingProducts = remember { mutableStateOf<List<ProductDto>>(emptyList()) }
    val sliders = remember { mutableStateOf<List<HomeSliderDto>>(emptyList()) }
    val flashDeals = remember { mutableStateOf<List<ProductDto>>(emptyList()) }
    val deals = remember { mutableStateOf<List<DealDto>>(emptyList()) }
    // Starts true so the shimmer shows on the very first frame, before the effect has run.
    var isLoading by remember { mutableStateOf(true) }
    // Failures counted during the most recent load; it is only written once a load finishes.
    var loadErrors by remember { mutableIntStateOf(0) }
    // Incremented by Retry; changing it cancels any running load effect and starts a fresh one.
    var reloadKey by remember { mutableIntStateOf(0) }

    // Runs on first composition and on every reloadKey change. Leaving the screen cancels it
    // mid-load, and then isLoading is not cleared by this block.
    LaunchedEffect(reloadKey) {
        // Set again on each run, so a retry switches the list back to shimmer rows.
        isLoading = true
        // The wallet is loaded and synced before the location and store lookup, so those calls
        // finish first on every load.
        WalletStore.load(context)
        syncWalletBalance(context)
        // A mutable box lets loadHomeData add to a counter that this coroutine reads afterwards
        // through element.
        val errors = Ref.IntRef()
        // Without a location fix the store lookup still runs, at 0,0.
        val location = fetchHomeLocation(context)
        loadHomeData(
            errors, location?.latitude ?: 0.0, location?.longitude ?: 0.0,
            nearestStore, storeId, categories, categoryProducts, products, trendingProducts,
            sliders, flashDeals, deals,
        )
        // Copied only after loadHomeData returns, so the retry block cannot appear while a load is
        // still running.
        loadErrors = errors.element
        isLoading = false
    }

    // The pending add runs once per screen, on the first list holding the product.
    val pendingProduct = pendingAddProductId?.let { id ->
        (products.value + trendingProducts.value + flashDeals.value + categoryProducts.value.values.flatten())
            .firstOrNull { it.id == id }
    }
    // Read during composition; when it changes between compositions, the effect below restarts
    // with the new value.
    val isLoggedIn = UserSession.isLoggedIn
    // Keyed on the found product and the login state, so it runs when the product first shows up
    // in a loaded list and again whenever login changes. The product is searched in products, then
    // trending, then flash deals, then category rows. For example, an id present only in trending
    // is taken from the trending list.
    LaunchedEffect(pendingProduct, isLoggedIn) {
        if (pendingProduct != null) {
            // ProductCardPendingAdd is called with these values and the result is invoked at once
            // inside the effect.
            ProductCardPendingAdd(isLoggedIn, pendingAddProductId, pendingProduct, null, onPendingAddConsumed)()
        }
    }

    // Sends the current store id, which can be null, together with the tapped product's id.
    val openProduct: (ProductDto) -> Unit = { onProductClick(storeId.value, it.id) }
    val transition = rememberInfiniteTransition(label = "home_shimmer")
    // Alpha moves from 0.4 to 1 over 800 ms and back again, so one full pulse lasts 1.6 s and
    // repeats while the screen is shown.
    val shimmerAlpha = transition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "home_shimmer_alpha",
    )

    // The 96 dp bottom padding keeps the last row clear of whatever the caller draws over the
    // bottom edge.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF9FAFB)),
        contentPadding = PaddingValues(bottom = 96.dp),
    ) {
        // The header is the first item in every state, loading and error included.
        item {
            HomeHeader(
                nearestStore = nearestStore.value,
                onShopClick = { storeId.value?.let(onShopClick) },
                onNavigateWishlist = onNavigateWishlist,
                onNavigateProfile = onNavigateProfile,
                onNavigateWallet = onNavigateWallet,
                onAddMoneyClick = onAddMoneyClick,
            )
        }
        // Six placeholder items stand in for content; returning from the builder stops all the
        // sections below from being added.
        if (isLoading) {
            items(6) { index -> HomeShimmerItemContent(shimmerAlpha)(this, index) }
            return@LazyColumn
        }
        // The retry block needs errors and also empty products and categories. With 2 errors but 5
        // categories loaded, the sections still render and no retry shows.
        if (loadErrors > 0 && products.value.isEmpty() && categories.value.isEmpty()) {
            item {
                Column(
                    Modifier.fillMaxWidth().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("Could not load the store. Check your connection.", color = Color.Gray, textAlign = TextAlign.Center)
                    // Bumping the key restarts the load effect above.
                    TextButton(onClick = { reloadKey++ }) { Text("Retry", color = primaryPink) }
                }
            }
            return@LazyColumn
        }
        if (sliders.value.isNotEmpty()) {
            item {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // LazyRow keys must be unique within the row, so two sliders sharing an id
                    // would throw.
                    items(sliders.value, key = { it.id }) { slider -> HomeSliderCard(slider) }
                }
            }
        }
        if (categories.value.isNotEmpty()) {
            item { HomeSectionTitle("Shop by category") }
            item {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Keyed by category id, so the same uniqueness rule applies to categories.
                    items(categories.value, key = { it.id }) { cat ->
                        Column(
                            modifier = Modifier.width(76.dp).clickable { onCategoryClick(cat) },
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            AsyncImage(
                                model = resolveImageUrl(cat.icon ?: cat.image),
                                contentDescription = cat.name,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(14.dp)).background(Color.White),
                            )
                            // Names wrap to at most two lines within the 76 dp column before they
                            // are ellipsized.
                            Text(
                                cat.name,
                                fontSize = 11.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
        if (flashDeals.value.isNotEmpty()) {
            item { HomeSectionTitle("Flash deals") }
            item { HomeProductRow(flashDeals.value, openProduct, onRequireLogin) }
        }
        if (deals.value.isNotEmpty()) {
            item { HomeSectionTitle("Deals") }
            item {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    items(deals.value, key = { it.id }) { deal -> HomeDealCard(deal) { onNavigateCouponDetail(deal) } }
                }
            }
        }
        // Category sections follow the order of categories, and a category whose product list is
        // missing or empty is skipped. The distinct key prefixes keep each category's title and
        // row keys from colliding.
        categories.value.forEach { cat ->
            val items = categoryProducts.value[cat.id].orEmpty()
            if (items.isNotEmpty()) {
                item(key = "cat_${cat.id}") { HomeSectionTitle(cat.name) }
                item(key = "cat_row_${cat.id}") { HomeProductRow(items, openProduct, onRequireLogin) }
            }
        }
        // The full product list gets its own row after the per-category rows, even when those rows
        // show the same products.
        if (products.value.isNotEmpty()) {
            item { HomeSectionTitle("Products") }
            item { HomeProductRow(products.value, openProduct, onRequireLogin) }
        }
        if (trendingProducts.value.isNotEmpty()) {
            item { HomeSectionTitle("Trending") }
            item { HomeProductRow(trendingProducts.value, openProduct, onRequireLogin) }
        }
    }
}

/**
 * Top bar: a tappable delivery and store block, wishlist and profile icons, and a wallet strip
 * with an add-money button. Every line of text falls back to a default when the nearest-store
 * response, or parts of it, are missing.
 */
@Composable
private fun HomeHeader(
    nearestStore: StoreNearestResponse?,
    onShopClick: () -> Unit,
    onNavigateWishlist: () -> Unit,
    onNavigateProfile: () -> Unit,
    onNavigateWallet: () -> Unit,
    onAddMoneyClick: () -> Unit,
) {
    // Null both before the store response arrives and when the response has no data.
    val data = nearestStore?.data
    Column(Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f).clickable(onClick = onShopClick)) {
                // Falls back in order: deliveryText, then the minutes, then plain "Delivery". With
                // no text and 12 minutes, it shows "Delivery in 12 minutes".
                Text(
                    data?.deliveryText ?: data?.deliveryTimeMinutes?.let { "Delivery in $it minutes" } ?: "Delivery",
                    fontWeight = FontWeight.Black,
                    fontSize = 18.sp,
                )
                // Joins the store name and area with ", " and drops any null part. A name with no
                // area shows just the name; with neither, the response message shows, or nothing
                // when there is no response.
                Text(
                    listOfNotNull(data?.store?.name, data?.store?.area).joinToString(", ")
                        .ifEmpty { nearestStore?.message.orEmpty() },
                    fontSize = 12.sp,
                    color = Color(0xFF6B7280),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            IconButton(onClick = onNavigateWishlist) { Icon(Icons.Default.FavoriteBorder, contentDescription = "Wishlist") }
            IconButton(onClick = onNavigateProfile) { Icon(Icons.Default.Person, contentDescription = "Profile") }
        }
        Spacer(Modifier.height(8.dp))
        // The strip's own click handler comes from WalletClickAction(onNavigateWallet). The Add
        // money button inside it has a separate handler.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFFFEEF3))
                .clickable(onClick = WalletClickAction(onNavigateWallet))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Default.AccountBalanceWallet, contentDescription = null, tint = Color(0xFFFF3269))
            Spacer(Modifier.width(8.dp))
            // The balance is read from WalletStore each time this header composes and is formatted
            // as rupees.
            Text("Wallet ${MoneyFormat.rupees(WalletStore.balance)}", fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            TextButton(onClick = onAddMoneyClick) { Text("Add money", color = Color(0xFFFF3269)) }
        }
    }
}

/**
 * Shared section heading, with 16 dp padding on the sides and top and 8 dp below.
 */
@Composable
private fun HomeSectionTitle(title: String) {
    Text(
        title,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
    )
}

/**
 * Horizontal row of product cards, each 140 dp wide. Card taps go to the given product callback,
 * and login prompts are passed through unchanged.
 */
@Composable
private fun HomeProductRow(
    products: List<ProductDto>,
    onProductClick: (ProductDto) -> Unit,
    onRequireLogin: (Int) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // No keys: a product may appear twice in a row (e.g. two flash deals of one product).
        items(products) { product ->
            ProductCard(
                product = product,
                onClick = { onProductClick(product) },
                onRequireLogin = onRequireLogin,
                modifier = Modifier.width(140.dp),
            )
        }
    }
}

/**
 * Fixed 300 by 140 dp banner. The dark container shows wherever the image has not drawn, and the
 * title and subtitle overlay the bottom-left corner only when they are non-null.
 */
@Composable
private fun HomeSliderCard(slider: HomeSliderDto) {
    Card(
        modifier = Modifier.width(300.dp).height(140.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF111827)),
    ) {
        Box(Modifier.fillMaxSize()) {
            AsyncImage(
                model = resolveImageUrl(slider.image),
                contentDescription = slider.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            Column(Modifier.align(Alignment.BottomStart).padding(12.dp)) {
                slider.title?.let { Text(it, color = Color.White, fontWeight = FontWeight.Bold) }
                slider.subtitle?.let { Text(it, color = Color.White, fontSize = 12.sp) }
            }
        }
    }
}

/**
 * Deal card 220 dp wide that calls onClick when tapped. The banner image and the price pill each
 * appear only when their field is present.
 */
@Composable
private fun HomeDealCard(deal: DealDto, onClick: () -> Unit) {
    Card(
        modifier = Modifier.width(220.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column {
            // A null or blank banner skips the image entirely, so the card starts with the title.
            if (!deal.bannerImage.isNullOrBlank()) {
                AsyncImage(
                    model = resolveImageUrl(deal.bannerImage),
                    contentDescription = deal.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().height(90.dp),
                )
            }
            Column(Modifier.padding(12.dp)) {
                Text(deal.title, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                deal.description?.let {
                    Text(it, fontSize = 12.sp, color = Color(0xFF6B7280), maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                // The price pill appears only when fixedPrice is non-null.
                deal.fixedPrice?.let {
                    Box(
                        Modifier.padding(top = 6.dp).clip(CircleShape).background(Color(0xFFE8F5E9))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    ) { Text("Deal price ${MoneyFormat.rupees(it)}", fontSize = 11.sp, color = Color(0xFF2E7D32)) }
                }
            }
        }
    }
}
