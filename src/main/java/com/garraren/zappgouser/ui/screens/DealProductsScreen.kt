/*
 * Shows the reward products of one deal in a two-column grid and lets the user add them to the
 * cart under that deal's rules. DealProductsScreen loads the deal through ApiClient whenever
 * dealId changes. It drops qualifier products and works out from CartStore whether the deal is
 * unlocked and whether a reward is already in the cart, then hands that lock state and the fixed
 * price to each DealProductGridCard. Each card reads CartStore and UserSession itself to choose
 * between an ADD button and a quantity stepper, and sends taps by logged-out users to
 * onRequireLogin. After login, pendingAddProductId lets the matching card finish its add, and
 * onConsumePendingAdd is then called so the caller can clear it.
 */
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.DealDto
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.UserSession
import kotlinx.coroutines.CancellationException

/**
 * Screen entry point; pendingAddProductId is the product whose add was interrupted by a login
 * prompt, and onConsumePendingAdd is invoked once a card has completed that add.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DealProductsScreen(
    dealId: Int,
    dealTitle: String,
    onBackClick: () -> Unit,
    onProductClick: (ProductDto) -> Unit,
    onRequireLogin: (Int) -> Unit,
    pendingAddProductId: Int? = null,
    onConsumePendingAdd: () -> Unit = {}
) {
    val primaryPink = Color(0xFFFF3269)

    // Starts true so the first frame shows the spinner rather than the "No products available"
    // message.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var deal by remember { mutableStateOf<DealDto?>(null) }

    // Keyed on dealId, so a new id cancels the running load and starts another; a response without
    // data or item leaves deal null, which later renders as an empty list.
    LaunchedEffect(dealId) {
        isLoading = true
        errorMessage = null
        try {
            val resp = ApiClient.api.getDeal(dealId)
            deal = resp.data?.item
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Falls back to a fixed text when the exception carries no message.
            errorMessage = e.message ?: "Failed to load deal"
            deal = null
        } finally {
            // Runs on success, failure and cancellation alike, so the spinner never stays up after
            // a load ends.
            isLoading = false
        }
    }

    // Copied to a local because a delegated state property cannot be smart-cast, and the dialog
    // text needs a non-null String.
    val err = errorMessage
    if (err != null) {
        // Both dismissing the dialog and tapping OK clear errorMessage; the grid behind it then
        // shows the empty-products message because deal was set to null.
        AlertDialog(
            onDismissRequest = { errorMessage = null },
            confirmButton = {
                Surface(
                    modifier = Modifier.clickable { errorMessage = null },
                    shape = RoundedCornerShape(10.dp),
                    color = primaryPink
                ) {
                    Text("OK", Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = Color.White)
                }
            },
            title = { Text("Error") },
            text = { Text(err) }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(dealTitle) },
                navigationIcon = {
                    TextButton(onClick = onBackClick) { Text("<") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        }
    ) { padding ->
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primaryPink)
            }
            // Ends the Scaffold content early so nothing below is computed while loading.
            return@Scaffold
        }

        val products = deal?.products ?: emptyList()
        // A missing role counts as a reward; only "qualifier" is excluded. For roles qualifier,
        // null and reward, two products are shown.
        val rewardProducts = products.filter { (it.role ?: "reward") != "qualifier" }

        if (rewardProducts.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("No products available", color = Color.Gray)
            }
            return@Scaffold
        }

        // Deal type logic
        val dealType = (deal?.dealType ?: "simple")
        // Only this deal type applies the cart minimum and fixed price; a null dealType is treated
        // as "simple", which is always unlocked.
        val isConditional = dealType == "conditional_fixed_price"
        val minCartAmount = deal?.minCartAmount
        val fixedPrice = deal?.fixedPrice

        // Compute cart subtotal only from non-deal items
        val rewardIds = rewardProducts.map { it.id }.toSet()
        // The cart is read during composition, so these figures reflect the cart at the time this
        // screen composes.
        val cartLines = com.garraren.zappgouser.data.CartStore.lines()
        // Sums the cart value while skipping reward lines, so a reward cannot count toward its own
        // unlock. Example: two lines at 150 each plus one reward line give 300.
        val cartSubtotalExcludingRewards = cartLines.sumOf { line ->
            val unit = line.product.sellingPrice ?: line.product.mrp ?: 0.0
            // Lines that record an originalProductId are matched to rewards by that id rather than
            // by their own product id.
            val baseId = line.originalProductId ?: line.product.id
            if (rewardIds.contains(baseId)) 0.0 else unit * line.quantity
        }

        // Unlocked unless the deal is conditional, has a minimum, and the subtotal is below it.
        // Example: minimum 499 with subtotal 300 stays locked.
        val hasUnlockedCartValue = !isConditional || minCartAmount == null || cartSubtotalExcludingRewards >= minCartAmount

        // Only one reward item allowed
        val rewardQtyInCart = rewardIds.sumOf { CartStore.totalQuantityForProduct(it) }

        // A reward can be added only when the deal is unlocked and no reward of this deal is in
        // the cart yet.
        val canAddReward = hasUnlockedCartValue && rewardQtyInCart <= 0

        // Cart-value shortfall takes priority over the one-item rule. Example: 499 - 300 = 199
        // gives "Add ₹199 more to unlock"; toInt truncates, so 198.5 shows 198.
        val lockMessage = when {
            !hasUnlockedCartValue && minCartAmount != null -> {
                // maxOf keeps the figure from going negative.
                val remaining = maxOf(minCartAmount - cartSubtotalExcludingRewards, 0.0)
                "Add ₹${remaining.toInt()} more to unlock"
            }
            else -> "Only 1 deal item allowed"
        }

        // Two fixed columns; the cart check for bottom padding is made separately from the
        // subtotal computation.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color.White),
            contentPadding = PaddingValues(
                start = 12.dp,
                top = 12.dp,
                end = 12.dp,
                // Extra bottom space when the cart has items
                bottom = if (CartStore.lines().isNotEmpty()) 96.dp else 12.dp
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The fixed price is passed only for conditional deals, and the + button is disabled
            // on every card once any reward of this deal is in the cart.
            items(rewardProducts) { product ->
                DealProductGridCard(
                    product = product,
                    primaryPink = primaryPink,
                    onClick = { onProductClick(product) },
                    onRequireLogin = onRequireLogin,
                    pendingAddProductId = pendingAddProductId,
                    onConsumePendingAdd = onConsumePendingAdd,
                    dealFixedPrice = if (isConditional) fixedPrice else null,
                    isAddLocked = !canAddReward,
                    lockedText = lockMessage,
                    disableIncrement = rewardQtyInCart >= 1
                )
            }
        }
    }
}

/**
 * Renders one deal product with its image, name and prices, and an ADD button or a quantity
 * stepper chosen by its cart quantity; adds go through CartStore.addDealProduct with the deal's
 * fixed price, or null for non-conditional deals.
 */
@Composable
private fun DealProductGridCard(
    product: ProductDto,
    primaryPink: Color,
    onClick: () -> Unit,
    onRequireLogin: (Int) -> Unit,
    pendingAddProductId: Int?,
    onConsumePendingAdd: () -> Unit,
    dealFixedPrice: Double? = null,
    isAddLocked: Boolean = false,
    lockedText: String? = null,
    disableIncrement: Boolean = false
) {
    val context = LocalContext.current

    // Prefers image over primaryImage.
    val imgUrl = product.image ?: product.primaryImage
    val price = product.sellingPrice ?: product.mrp
    val mrp = product.mrp

    // A positive quantity for this product id switches the card from ADD to the stepper.
    val realQty = CartStore.totalQuantityForProduct(product.id)
    val isLoggedIn = UserSession.isLoggedIn()

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .background(Color(0xFFF3F5F7), RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center
            ) {
                // With a null or blank URL the grey placeholder box stays empty.
                if (!imgUrl.isNullOrBlank()) {
                    // A value not starting with "http" (which also covers https) is treated as a
                    // path on the store host.
                    val request = ImageRequest.Builder(context)
                        .data(if (imgUrl.startsWith("http")) imgUrl else "https://store.example/$imgUrl")
                        .crossfade(true)
                        .build()
                    AsyncImage(
                        model = request,
                        contentDescription = product.name,
                        modifier = Modifier.fillMaxSize().padding(8.dp)
                    )
                }
            }

            Spacer(Modifier.height(8.dp))

            Text(
                text = product.name,
                fontWeight = FontWeight.SemiBold,
                fontSize = 13.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(Modifier.height(6.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // A product with no price shows ₹0; decimals are truncated.
                Text("₹${price?.toInt() ?: 0}", fontWeight = FontWeight.Bold)
                // The struck price appears only when mrp is strictly above the selling price.
                if (mrp != null && price != null && mrp > price) {
                    Spacer(Modifier.size(8.dp))
                    Text(
                        "₹${mrp.toInt()}",
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.Gray
                    )
                }
            }

            Spacer(Modifier.height(10.dp))

            // Finish an add that was waiting for login
            LaunchedEffect(pendingAddProductId, isLoggedIn) {
                // The effect reruns when the pending id or the login state changes; each card
                // checks, but only the card whose id matches performs the add.
                if (isLoggedIn && pendingAddProductId == product.id) {
                    CartStore.addDealProduct(product, dealFixedPrice)
                    onConsumePendingAdd()
                }
            }

            when {
                // A quantity of zero or below shows ADD.
                realQty <= 0 -> {
                    // ADD button, greyed out and inactive while locked
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Locked taps are dropped before the login check, so a locked card
                                // never opens the login flow.
                                if (isAddLocked) return@clickable
                                // Login is read at tap time instead of from the composed
                                // isLoggedIn value.
                                if (!UserSession.isLoggedIn()) {
                                    onRequireLogin(product.id)
                                } else {
                                    CartStore.addDealProduct(product, dealFixedPrice)
                                }
                            },
                        shape = RoundedCornerShape(12.dp),
                        color = if (isAddLocked) Color(0xFFE5E7EB) else primaryPink
                    ) {
                        Column(
                            modifier = Modifier.padding(vertical = 10.dp, horizontal = 12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                "ADD",
                                color = if (isAddLocked) Color.Gray else Color.White,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // The reason is shown only while locked, and only when it is non-blank.
                    if (!lockedText.isNullOrBlank() && isAddLocked) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            lockedText,
                            color = Color.Gray,
                            fontSize = 9.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                else -> {
                    // Quantity stepper; + does nothing when increment is disabled
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFFFFEEF3), RoundedCornerShape(12.dp))
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Surface(
                            modifier = Modifier.clickable {
                                if (!UserSession.isLoggedIn()) {
                                    onRequireLogin(product.id)
                                } else {
                                    // Minus is never locked, so the user can always remove a
                                    // reward; it decrements by product id through
                                    // decrementAnyVariant.
                                    CartStore.decrementAnyVariant(product.id)
                                }
                            },
                            shape = RoundedCornerShape(10.dp),
                            color = primaryPink
                        ) {
                            Text("−", Modifier.padding(horizontal = 10.dp, vertical = 6.dp), color = Color.White)
                        }
                        Text(
                            realQty.toString(),
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                        )
                        Surface(
                            modifier = Modifier.clickable {
                                // Blocks a second unit while a reward is already in the cart,
                                // which keeps the one-reward limit.
                                if (disableIncrement) return@clickable
                                if (!UserSession.isLoggedIn()) {
                                    onRequireLogin(product.id)
                                } else {
                                    CartStore.addDealProduct(product, dealFixedPrice)
                                }
                            },
                            shape = RoundedCornerShape(10.dp),
                            color = primaryPink
                        ) {
                            Text("+", Modifier.padding(horizontal = 10.dp, vertical = 6.dp), color = Color.White)
                        }
                    }
                }
            }
        }
    }
}
