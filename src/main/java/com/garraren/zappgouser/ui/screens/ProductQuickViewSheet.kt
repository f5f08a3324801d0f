package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ProductVariantDto
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.ui.components.VariantPickerDialog

/**
 * Quick view of one product of a list, as a bottom sheet: ProductQuickViewSheetBody with the
 * sibling slider. Swiping the image or the slider steps through [sliderProducts]; the options line
 * opens the variant picker, whose choice goes to the cart; the cart bar closes the sheet and opens
 * the cart.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProductQuickViewSheet(
    sliderProducts: List<ProductDto>,
    productId: Int,
    onDismiss: () -> Unit,
    onViewDetails: (Int) -> Unit,
    onRequireLogin: (Int) -> Unit,
    onCartClick: () -> Unit,
) {
    val primaryPink = Color(0xFFFF3269)
    val scope = rememberCoroutineScope()
    val currentProductIdState = remember { mutableIntStateOf(productId) }
    val sliderState = rememberLazyListState()
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = sliderState)
    val initialScrolled = remember { mutableStateOf(false) }
    val variantsState = remember { mutableStateOf<List<ProductVariantDto>>(emptyList()) }
    val showVariantPickerState = remember { mutableStateOf(false) }
    val isLoadingState = remember { mutableStateOf(false) }
    val onSelectProduct: (Int) -> Unit = { id -> currentProductIdState.intValue = id }
    val product = sliderProducts.firstOrNull { it.id == currentProductIdState.intValue } ?: return
    // Thumbnails are 72dp wide; this side padding lets the first and last one reach the centre.
    val edgePadding = (LocalConfiguration.current.screenWidthDp.dp - 72.dp) / 2

    LaunchedEffect(Unit) {
        ProductQuickViewInitialScroll(sliderProducts, sliderState, initialScrolled, productId)()
    }
    LaunchedEffect(sliderState) {
        ProductQuickViewSliderCollect(sliderState, sliderProducts, onSelectProduct, currentProductIdState)()
    }
    // Each product shown loads its own options; the picker opens only when the options line is
    // tapped, so the loader's own picker flag is a local one here.
    LaunchedEffect(product.id) {
        variantsState.value = emptyList()
        if ((product.variantCount ?: 0) > 0 || product.hasVariants == 1) {
            isLoadingState.value = true
            loadProductVariants(product, variantsState, isLoadingState, mutableStateOf(false))
        }
    }

    ModalBottomSheet(
        onDismissRequest = ProductQuickViewDismissAction(onDismiss),
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White,
    ) {
        Box {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                ProductQuickViewSheetBody(
                    totalCartItems = CartStore.totalItems,
                    sliderProducts = sliderProducts,
                    edgePadding = edgePadding,
                    thumbSpacing = 12.dp,
                    sliderState = sliderState,
                    flingBehavior = flingBehavior,
                    swipeModifier = Modifier.pointerInput(
                        sliderProducts,
                        block = swipeModifierBlock(sliderProducts, onSelectProduct, scope, currentProductIdState, sliderState),
                    ),
                    url = resolveImageUrl(product.imageUrl).orEmpty(),
                    product = product,
                    onDismiss = onDismiss,
                    price = product.price,
                    onViewDetails = { id ->
                        onDismiss()
                        onViewDetails(id)
                    },
                    primaryPink = primaryPink,
                    variantsState = variantsState,
                    showVariantPickerState = showVariantPickerState,
                    qtyInCart = CartStore.totalQuantityForProduct(product.id),
                    onRequireLogin = { onRequireLogin(product.id) },
                    mrp = product.mrp,
                    currentProductIdState = currentProductIdState,
                    onSelectProduct = onSelectProduct,
                    scope = scope,
                    isLoadingState = isLoadingState,
                )(product.id)
            }
            val totalItems = CartStore.totalItems
            if (totalItems > 0) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(16.dp)
                        .height(58.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0xFF111827))
                        .clickable(onClick = ProductQuickViewSheetCartClick(ProductQuickViewDismissAction(onDismiss), onCartClick)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "View cart • $totalItems item${if (totalItems > 1) "s" else ""}",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }

    if (showVariantPickerState.value) {
        VariantPickerDialog(
            title = product.name,
            variants = variantsState.value,
            isLoading = isLoadingState.value,
            onDismiss = { showVariantPickerState.value = false },
            onVariantSelected = { variant ->
                showVariantPickerState.value = false
                if (!UserSession.isLoggedIn) onRequireLogin(product.id) else CartStore.add(product, 1, variant)
            },
        )
    }
}
