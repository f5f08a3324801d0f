/*
 * Loads the signed-in user's wishlist and lets each item be removed. A LaunchedEffect keyed on the
 * login flag fetches the list into items when logged in. The when below draws, in this order of
 * priority, the logged-out prompt, the spinner, the empty or error text, or a two-column grid.
 * Each heart calls toggle on the server and drops the product from items only when the server says
 * it is no longer wishlisted. Navigation uses the controller's login and product/{id} routes.
 */
package com.garraren.zappgouser.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.ToggleWishlistRequest
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.ui.navigation.RequireLoginAction
import kotlinx.coroutines.launch

/**
 * The user's wishlist: a grid of product cards (add to cart, open the product), each with a heart
 * that takes it off the list. Logged out, it asks for login instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WishlistScreen(navController: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val primaryPink = Color(0xFFFF3269)
    // Read on each composition; the effect below restarts only when this value differs from the
    // one before.
    val isLoggedIn = UserSession.isLoggedIn
    // Starts true, so a logged-in user sees the spinner rather than the empty message before the
    // first load finishes.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var items by remember { mutableStateOf<List<ProductDto>>(emptyList()) }

    LaunchedEffect(isLoggedIn) {
        // When logged out no request is made, and the login prompt branch shows instead.
        if (!isLoggedIn) {
            isLoading = false
            return@LaunchedEffect
        }
        isLoading = true
        errorMessage = null
        try {
            val resp = ApiClient.api.getWishlist()
            // A null data list becomes an empty one.
            items = resp.data.orEmpty()
            // A failed answer that still carries items shows them with no message. With no items,
            // its message replaces the empty text, and a null message leaves the empty text in
            // place.
            if (!resp.status && items.isEmpty()) errorMessage = resp.message
        } catch (e: Exception) {
            // The message shows only when items is empty. Items from an earlier load, if any, stay
            // on screen.
            errorMessage = e.message ?: "Failed to load wishlist"
        } finally {
            isLoading = false
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("My Wishlist") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        containerColor = Color(0xFFF9FAFB)
    ) { padding ->
        when {
            // Checked first, so when logged out neither stale items nor the spinner show.
            !isLoggedIn -> Column(
                Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Login to see your wishlist", color = Color.Gray)
                TextButton(onClick = { navController.navigate("login") }) { Text("Login", color = primaryPink) }
            }
            isLoading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = primaryPink)
            }
            items.isEmpty() -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                // With errorMessage null this reads as an empty wishlist; otherwise the load error
                // takes its place.
                Text(errorMessage ?: "Your wishlist is empty", color = Color.Gray)
            }
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keyed by product id, the same id the heart's filter removes by.
                items(items, key = { it.id }) { product ->
                    Box {
                        ProductCard(
                            product = product,
                            onClick = { navController.navigate("product/${product.id}") },
                            onRequireLogin = RequireLoginAction(navController),
                            modifier = Modifier.fillMaxWidth()
                        )
                        // Placed after the card inside the Box, so it draws on top, in the
                        // top-right corner.
                        IconButton(
                            onClick = {
                                scope.launch {
                                    try {
                                        val resp = ApiClient.api.toggleWishlist(ToggleWishlistRequest(product.id))
                                        // status true with isWishlisted false or missing removes
                                        // the card. status true with isWishlisted true means the
                                        // product is still listed, so nothing changes. status
                                        // false shows a toast.
                                        if (resp.status && resp.data?.isWishlisted != true) {
                                            // Filters the items current when the answer arrives,
                                            // so removals that finish in any order each drop only
                                            // their own product.
                                            items = items.filter { it.id != product.id }
                                        } else if (!resp.status) {
                                            Toast.makeText(context, resp.message ?: "Could not update wishlist", Toast.LENGTH_SHORT).show()
                                        }
                                    } catch (e: Exception) {
                                        // The exception's own message is not shown; the fixed text
                                        // is used instead.
                                        Toast.makeText(context, "Could not update wishlist", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            },
                            modifier = Modifier.align(Alignment.TopEnd)
                        ) {
                            Icon(Icons.Default.Favorite, contentDescription = "Remove from wishlist", tint = primaryPink)
                        }
                    }
                }
            }
        }
    }
}
