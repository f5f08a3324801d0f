package com.garraren.zappgouser.ui.screens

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto
import com.garraren.zappgouser.data.StoreSession
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.ui.components.VariantPickerDialog

/**
 * Products of a category, or of one of its subcategories when [subcategoryId] is given, for the
 * current store, as a two-column grid with ADD (variant picker where a product has variants). A
 * tap on a product opens its quick view with the others of the list as siblings.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryProductsScreen(
    categoryId: Int,
    subcategoryId: Int?,
    title: String,
    onBack: () -> Unit,
    onProductClick: (Int) -> Unit,
    onRequireLogin: (Int) -> Unit,
    onCartClick: () -> Unit,
    pendingAddProductId: Int? = null,
    onConsumePendingAdd: () -> Unit = {},
) {
    val primaryPink = Color(0xFFFF3269)
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var products by remember { mutableStateOf<List<ProductDto>>(emptyList()) }
    var quickViewProductId by remember { mutableStateOf<Int?>(null) }

    LaunchedEffect(categoryId, subcategoryId) {
        isLoading = true
        errorMessage = null
        try {
            val resp = ApiClient.api.getProducts(
                categoryId = categoryId,
                subcategoryId = subcategoryId,
                storeId = StoreSession.storeId
            )
            products = resp.resolvedProducts()
            if (!resp.ok && products.isEmpty()) errorMessage = resp.message
        } catch (e: Exception) {
            errorMessage = e.message ?: "Failed to load products"
        } finally {
            isLoading = false
        }
    }

    // The product kept while the user logged in is added once, when it is in this list.
    val pendingProduct = pendingAddProductId?.let { id -> products.firstOrNull { it.id == id } }
    val isLoggedIn = UserSession.isLoggedIn
    LaunchedEffect(pendingProduct, isLoggedIn) {
        if (pendingProduct != null) {
            ProductCardPendingAdd(isLoggedIn, pendingAddProductId, pendingProduct, null, onConsumePendingAdd)()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        containerColor = Color(0xFFF9FAFB)
    ) { padding ->
        when {
            isLoading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primaryPink)
            }
            products.isEmpty() -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(errorMessage ?: "No products found", color = Color.Gray)
            }
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(products, key = { it.id }) { product ->
                    CategoryProductGridCard(
                        product = product,
                        onClick = { quickViewProductId = product.id },
                        onRequireLogin = onRequireLogin
                    )
                }
            }
        }
    }

    quickViewProductId?.let { id ->
        ProductQuickViewSheet(
            sliderProducts = products,
            productId = id,
            onDismiss = { quickViewProductId = null },
            onViewDetails = onProductClick,
            onRequireLogin = onRequireLogin,
            onCartClick = onCartClick
        )
    }
}

@Composable
private fun CategoryProductGridCard(
    product: ProductDto,
    onClick: () -> Unit,
    onRequireLogin: (Int) -> Unit,
) {
    val primaryPink = Color(0xFFFF3269)
    val scope = rememberCoroutineScope()
    val qty = CartStore.totalQuantityForProduct(product.id)
    val isLoadingVariants = remember(product.id) { mutableStateOf(false) }
    val variants = remember(product.id) { mutableStateOf<List<ProductVariantDto>>(emptyList()) }
    val showVariantPicker = remember(product.id) { mutableStateOf(false) }

    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(12.dp)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(130.dp)
                    .background(Color(0xFFF3F5F7), RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    model = resolveImageUrl(product.imageUrl),
                    contentDescription = product.name,
                    modifier = Modifier.fillMaxSize().padding(8.dp)
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(product.name, fontWeight = FontWeight.SemiBold, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            product.displayLabel?.let { Text(it, fontSize = 11.sp, color = Color(0xFF6B7280), maxLines = 1) }
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("₹${product.price.toInt()}", fontWeight = FontWeight.Bold)
                val mrp = product.mrp
                if (mrp != null && mrp > product.price) {
                    Spacer(Modifier.width(6.dp))
                    Text("₹${mrp.toInt()}", fontSize = 11.sp, color = Color.Gray, textDecoration = TextDecoration.LineThrough)
                }
            }
            Spacer(Modifier.height(8.dp))
            if (qty > 0) {
                QuantityRowContent(product, qty)()
            } else {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = ProductGridCardAddAction(
                                onRequireLogin, product, scope, qty, isLoadingVariants, variants, showVariantPicker
                            )
                        ),
                    shape = RoundedCornerShape(12.dp),
                    color = primaryPink
                ) {
                    Box(Modifier.fillMaxWidth().padding(vertical = 10.dp), contentAlignment = Alignment.Center) {
                        if (isLoadingVariants.value) {
                            CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.height(16.dp).width(16.dp))
                        } else {
                            Text("ADD", color = Color.White, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }

    if (showVariantPicker.value) {
        VariantPickerDialog(
            title = product.name,
            variants = variants.value,
            isLoading = false,
            onDismiss = { showVariantPicker.value = false },
            onVariantSelected = { variant ->
                CartStore.add(product, 1, variant)
                showVariantPicker.value = false
            }
        )
    }
}
