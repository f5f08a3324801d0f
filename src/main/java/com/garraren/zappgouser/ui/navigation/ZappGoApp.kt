/*
 * Builds the app's navigation shell with Compose Navigation. An outer NavHost goes from a splash
 * destination to the main area. The main area runs a second NavHost with its own controller, plus
 * a bottom tab bar and a floating cart bar. The outer back stack only holds splash and main, so
 * every screen inside main, from the tabs to product, cart and login, lives on the inner
 * controller and must be navigated with it. Both bars read the inner controller's current route to
 * decide whether to show, and the cart bar also reads the CartStore lines for its count and total.
 * The categories tab loads its data when it enters composition and feeds tiles whose width is
 * worked out from the screen width.
 */
package com.garraren.zappgouser.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.garraren.zappgouser.data.ApiClient
import com.garraren.zappgouser.data.CartStore
import com.garraren.zappgouser.data.CategoryDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Root navigation: splash screen and the main area with its own NavHost and bottom bar.
 */
@Composable
fun ZappGoApp(startDestination: String = "main") {
    // Outer controller that holds only the splash and main destinations, because
    // MainScreenWithBottomNav creates a separate controller for everything inside main.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        // The splash only reports when it is done; the navigation decision is made here.
        composable(Screen.Splash.route) {
            com.garraren.zappgouser.SplashScreen(
                onFinished = {
                    navController.navigate(Screen.Main.route) {
                        // Removing splash inclusively means Back from the main area does not show
                        // the splash again.
                        popUpTo(Screen.Splash.route) { inclusive = true }
                    }
                }
            )
        }

        composable(Screen.Main.route) {
            // Called without a graph, so the inline destination list inside
            // MainScreenWithBottomNav is used.
            MainScreenWithBottomNav()
        }
    }
}

/** The live app's main area: this bottom bar and cart bar around MainNavGraph. */
@Composable
fun MainScreen() {
    // Passing MainNavGraph replaces the inline destination list entirely: only the routes
    // MainNavGraph registers exist, and the inline overrides below are skipped.
    MainScreenWithBottomNav(graph = ::MainNavGraph)
}

/**
 * Main area: bottom bar only on tab screens, floating cart bar while the cart is not empty.
 * [graph] registers the inner destinations; without it the inline graph below is used.
 */
@Composable
private fun MainScreenWithBottomNav(
    initialRoute: String = BottomNavItem.Home.route,
    graph: ((NavHostController) -> (NavGraphBuilder) -> Unit)? = null
) {
    // Inner controller for every destination in the main area; the bottom bar, the cart bar and
    // all screen callbacks below navigate with it.
    val navController = rememberNavController()
    val cartStore = remember { CartStore }
    // The order of this list is the order of the tabs in the bar.
    val items = listOf(
        BottomNavItem.Home,
        BottomNavItem.Pro,
        BottomNavItem.Category,
        BottomNavItem.Orders,
        BottomNavItem.Profile
    )
    // Observed as state, so each route change recomposes this function and re-runs the bar
    // visibility checks below.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // True only on the five tab routes. On any other destination, including a null route before
    // the graph is set, the bottom bar is left out.
    val isTabScreen = currentRoute == BottomNavItem.Home.route ||
        currentRoute == BottomNavItem.Pro.route ||
        currentRoute == BottomNavItem.Category.route ||
        currentRoute == BottomNavItem.Orders.route ||
        currentRoute == BottomNavItem.Profile.route

    // topBar is empty so each screen draws its own. The padding handed to the content keeps
    // screens clear of the bottom bar while it is shown.
    Scaffold(
        topBar = {},
        bottomBar = {
            if (isTabScreen) {
                NavigationBar(
                    containerColor = Color.White,
                    tonalElevation = 8.dp
                ) {
                    // Tapping the tab that is already shown does nothing, so it neither reloads
                    // nor resets that tab's stack.
                    items.forEach { item ->
                        NavigationBarItem(
                            selected = currentRoute == item.route,
                            onClick = {
                                if (currentRoute != item.route) {
                                    // Pops back to the graph's start destination (initialRoute,
                                    // Home by default) and saves the popped tab's stack.
                                    // launchSingleTop avoids a second copy of the tab, and
                                    // restoreState brings back that tab's saved stack. Example: on
                                    // Category, open a subcategory, switch to Orders, then tap
                                    // Category again, and the subcategory screen comes back.
                                    navController.navigate(item.route) {
                                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                        launchSingleTop = true
                                        restoreState = true
                                    }
                                }
                            },
                            icon = { Icon(item.icon, contentDescription = item.title) },
                            label = { Text(item.title) }
                        )
                    }
                }
            }
        }
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Built once per controller. It stays null when no graph was passed, and null selects
            // the inline builder below.
            val mainGraph = remember(navController) { graph?.invoke(navController) }
            NavHost(
                navController = navController,
                startDestination = initialRoute,
                modifier = Modifier.fillMaxSize(),
                builder = mainGraph ?: fun NavGraphBuilder.() {
                // Destinations the shared screens navigate to; the routes below replace the ones
                // registered under the same name.
                MainNavGraph(navController)(this)
                composable(BottomNavItem.Home.route) {
                    HomeRoute(navController, it)
                }
                composable(BottomNavItem.Pro.route) {
                    com.garraren.zappgouser.ui.screens.ZappGoProScreen(navController)
                }
                composable(BottomNavItem.Category.route) {
                    // The subcategory callback forwards the parent id, the subcategory id and the
                    // raw, undecoded name to Screen.SubcategoryProducts.routeFor. Search and
                    // wishlist are pushed over the tab, so the bottom bar hides there.
                    CategoriesTab(
                        onSubcategoryClick = { categoryId, subcategoryId, subcategoryName ->
                            navController.navigate(Screen.SubcategoryProducts.routeFor(categoryId, subcategoryId, subcategoryName))
                        },
                        onSearchClick = { navController.navigate(Screen.Search.route) },
                        onWishlistClick = { navController.navigate(Screen.Wishlist.route) }
                    )
                }
                composable(BottomNavItem.Orders.route) {
                    OrdersRoute(navController, it)
                }
                composable(BottomNavItem.Profile.route) {
                    // Read here because LocalContext is only available during composition; the
                    // sign-out, the background call and the support action all use this captured
                    // context.
                    val ctx = LocalContext.current
                    // The background call runs on a new IO scope that is not tied to this screen,
                    // so it keeps running after the navigation below removes Profile. Session and
                    // stored tokens are cleared synchronously before it starts. Orders is opened
                    // with a plain navigate, without the save and restore options the bar uses.
                    com.garraren.zappgouser.ui.screens.ProfileScreen(
                        onLogout = {
                            // Signed out the way ProfileRoute does: session, sent token, stored token.
                            com.garraren.zappgouser.data.UserSession.logout(ctx)
                            com.garraren.zappgouser.util.TokenStore.clearTokens()
                            CoroutineScope(Dispatchers.IO).launch { logoutInBackground(ctx) }
                            navController.navigate(Screen.Login.route) {
                                // Popping up to the graph id inclusively empties the whole inner
                                // back stack, so Login is the only entry and Back from it does not
                                // return to a signed-in screen.
                                popUpTo(navController.graph.id) { inclusive = true }
                            }
                        },
                        onWishlistClick = { navController.navigate(Screen.Wishlist.route) },
                        onSavedAddressesClick = { navController.navigate(Screen.AddressList.route) },
                        onNotificationsClick = { navController.navigate(Screen.Notifications.route) },
                        onPrivacyPolicyClick = { navController.navigate(Screen.PrivacyPolicy.route) },
                        onTermsClick = { navController.navigate(Screen.TermsConditions.route) },
                        onProClick = { navController.navigate(Screen.Pro.route) },
                        onLoginClick = { navController.navigate(Screen.Login.route) },
                        onOrdersClick = { navController.navigate(BottomNavItem.Orders.route) },
                        onHelpSupportClick = com.garraren.zappgouser.ui.screens.DialSupportAction(ctx),
                        onAddBalanceClick = { navController.navigate(Screen.AddBalance.route) },
                        onCancellationClick = { navController.navigate("policy/cancellation") },
                        onDeleteAccountClick = { navController.navigate("delete_account") }
                    )
                }

                composable(Screen.Login.route) {
                    com.garraren.zappgouser.ui.screens.LoginScreen(
                        onLoginSuccess = {
                            navController.navigate(BottomNavItem.Home.route) {
                                // Removing Login inclusively keeps Back on Home from returning to
                                // the login form.
                                popUpTo(Screen.Login.route) { inclusive = true }
                            }
                        },
                        onNavigateToRegister = {
                            navController.navigate(Screen.Register.route)
                        },
                        onNavigateToForgotPassword = {
                            navController.navigate(Screen.ForgotPassword.route)
                        }
                    )
                }

                // The link back to login pops instead of navigating, so it returns to whichever
                // screen pushed Register and does not add a second Login.
                composable(Screen.Register.route) {
                    com.garraren.zappgouser.ui.screens.RegisterScreen(
                        onRegisterSuccess = {
                            // Go to Home if a token was stored, else to Login.
                            val isLoggedIn = !com.garraren.zappgouser.util.TokenStore.getAccessToken().isNullOrBlank()
                            val destination = if (isLoggedIn) BottomNavItem.Home.route else Screen.Login.route
                            navController.navigate(destination) {
                                // When Login is on the stack, this pops it and the Register screen
                                // above it, so Back from the destination does not go back into the
                                // sign-up flow.
                                popUpTo(Screen.Login.route) { inclusive = true }
                            }
                        },
                        onNavigateToLogin = {
                            navController.popBackStack()
                        }
                    )
                }

                composable(Screen.ForgotPassword.route) {
                    com.garraren.zappgouser.ui.screens.ForgotPasswordScreen(
                        onNavigateBack = {
                            navController.popBackStack()
                        },
                        onNavigateToLogin = {
                            navController.navigate(Screen.Login.route) {
                                // The forgot-password screen and the login below it are removed,
                                // so one Login stays and Back from it does not return to the reset.
                                popUpTo(Screen.Login.route) { inclusive = true }
                            }
                        }
                    )
                }

                // Same screen as the Pro tab, reachable by Screen.Pro.route, for example from the
                // profile's Pro link.
                composable(Screen.Pro.route) {
                    com.garraren.zappgouser.ui.screens.ZappGoProScreen(navController)
                }

                // Back pops to whatever opened the cart. Login is pushed over the cart, and a
                // successful login then goes to Home as the Login destination defines, not back to
                // the cart.
                composable(Screen.Cart.route) {
                    com.garraren.zappgouser.ui.screens.CartScreen(
                        onNavigateBack = { navController.popBackStack() },
                        onCheckoutWithPromoClick = { navController.navigate(Screen.Checkout.route) },
                        onNavigateToLogin = { navController.navigate(Screen.Login.route) }
                    )
                }

                composable(Screen.Checkout.route) {
                    // Uses the same curried form as MainNavGraph: called with the controller, then
                    // applied to this composable scope and the back stack entry.
                    CheckoutContent(navController)(this, it)
                }

                composable(Screen.AddBalance.route) {
                    com.garraren.zappgouser.ui.screens.AddBalanceScreen(
                        onBack = { navController.popBackStack() }
                    )
                }

                // The three picker arguments take their types and defaults from the argument
                // objects passed here. Their names must match the placeholders in
                // Screen.AddressPicker.route.
                composable(
                    Screen.AddressPicker.route,
                    arguments = listOf(
                        navArgument("title", AddressPickerTitleArgument),
                        navArgument("buttonText", AddressPickerButtonTextArgument),
                        navArgument("pickerType", AddressPickerTypeArgument)
                    )
                ) {
                    AddressPickerContent(navController)(this, it)
                }

                composable(Screen.Search.route) {
                    // A product pick pushes the product screen over search, so Back returns to
                    // search.
                    com.garraren.zappgouser.ui.screens.SearchScreen(
                        onBack = { navController.popBackStack() },
                        onProductClick = { productId ->
                            navController.navigate(Screen.Product.routeFor(productId))
                        }
                    )
                }

                composable(Screen.Notifications.route) {
                    com.garraren.zappgouser.ui.screens.NotificationsScreen(onBack = { navController.popBackStack() })
                }

                composable(Screen.AddressList.route) {
                    com.garraren.zappgouser.ui.screens.SavedAddressesScreen(
                        onBackClick = { navController.popBackStack() }
                    )
                }

                composable(Screen.Wishlist.route) {
                    com.garraren.zappgouser.ui.screens.WishlistScreen(navController)
                }

                composable(Screen.PrivacyPolicy.route) {
                    com.garraren.zappgouser.ui.screens.PrivacyPolicyScreen(onBack = { navController.popBackStack() })
                }

                composable(Screen.TermsConditions.route) {
                    com.garraren.zappgouser.ui.screens.TermsScreen(onBack = { navController.popBackStack() })
                }

                // The product id must parse as an Int. The seller argument falls back to an empty
                // string when no value is supplied.
                composable(
                    route = Screen.Product.route,
                    arguments = listOf(
                        navArgument(Screen.Product.ARG_ID) { type = NavType.IntType },
                        navArgument(Screen.Product.ARG_SELLER) { type = NavType.StringType; defaultValue = "" }
                    )
                ) {
                    ProductContent(navController)(this, it)
                }

                // The two ids are parsed as Int and the name is kept as a String, so the values
                // built by routeFor arrive here as typed arguments.
                composable(
                    route = Screen.SubcategoryProducts.route,
                    arguments = listOf(
                        navArgument(Screen.SubcategoryProducts.ARG_CATEGORY_ID) { type = NavType.IntType },
                        navArgument(Screen.SubcategoryProducts.ARG_SUBCATEGORY_ID) { type = NavType.IntType },
                        navArgument(Screen.SubcategoryProducts.ARG_SUBCATEGORY) { type = NavType.StringType }
                    )
                ) {
                    SubcategoryContent(navController)(this, it)
                }

                // categoryId is named literally here, so it must match the placeholder written in
                // Screen.CategoryDetail.route.
                composable(
                    route = Screen.CategoryDetail.route,
                    arguments = listOf(
                        navArgument("categoryId") { type = NavType.IntType },
                        navArgument(Screen.CategoryDetail.ARG_CATEGORY) { type = NavType.StringType }
                    )
                ) {
                    CategoryDetailContent(navController)(this, it)
                }

                // These three routes only show the Coming Soon text.
                composable(Screen.Dashboard.route) { PlaceholderScreen("Dashboard") }
                composable(Screen.Orders.route) { PlaceholderScreen("Orders") }
                composable(Screen.Profile.route) { PlaceholderScreen("Profile") }
            })

            // Counts units, not lines. Two lines with quantities 2 and 1 give 3.
            var totalCartItems = 0
            for (line in cartStore.lines()) {
                totalCartItems += line.quantity
            }
            // The cart bar stays hidden on the cart, checkout, login and payment related screens.
            val shouldShowCartBar = totalCartItems > 0 &&
                currentRoute != "cart" &&
                currentRoute != "checkout" &&
                currentRoute != "login" &&
                currentRoute != "address_picker" &&
                currentRoute != "add_balance" &&
                currentRoute?.startsWith("order_success") != true

            // The routes are compared as literal strings, so they must equal the routes of the
            // screens they name. order_success is matched by prefix. A null route matches none of
            // them, so the bar can still show.
            if (shouldShowCartBar) {
                // Each line uses the selling price, else mrp, else 0. For example, a line with no
                // selling price, mrp 49.5 and quantity 2 adds 99.0.
                var cartTotal = 0.0
                for (line in cartStore.lines()) {
                    val price = line.product.sellingPrice ?: line.product.mrp ?: 0.0
                    cartTotal += price * line.quantity
                }
                // Drawn after the NavHost in the same Box, so it sits on top of the current
                // screen, pinned to the bottom center. The outer padding comes before height, clip
                // and clickable, so it acts as a margin outside the tappable 64dp card. The last
                // padding only insets the content.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            top = 12.dp,
                            end = 16.dp,
                            // Product screens have their own bottom bar, so lift the cart bar above it.
                            bottom = if (currentRoute?.startsWith("product") == true) 88.dp else 12.dp
                        )
                        .height(64.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0xFF111827))
                        .clickable { navController.navigate(Screen.Cart.route) }
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // SpaceBetween pushes the message block to the start and the cart pill to the
                    // end.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier
                                    .size(36.dp)
                                    .clip(CircleShape)
                                    .background(Color.White),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    Icons.Default.ShoppingCart,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = Color(0xFFFF3269)
                                )
                            }
                            Spacer(Modifier.width(10.dp))
                            Column {
                                // Both message lines are fixed text; nothing in the cart state
                                // changes them.
                                Text(
                                    "High demand in your area",
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    "Free delivery unlocked!",
                                    color = Color(0xFF4ADE80),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFFFF3269))
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            // The word is singular only for exactly one unit, as in 1 Item or 3
                            // Items. toInt drops the fraction of the total, so 99.9 shows as 99.
                            Text(
                                "Cart \u2022 $totalCartItems Item${if (totalCartItems > 1) "s" else ""} (\u20b9${cartTotal.toInt()})",
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Black
                            )
                            Spacer(Modifier.width(4.dp))
                            Icon(
                                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color.White
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Categories tab: parent categories on the left, all subcategory sections on the right.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CategoriesTab(
    onSubcategoryClick: (Int, Int, String) -> Unit,
    onSearchClick: () -> Unit,
    onWishlistClick: () -> Unit
) {
    // Starts true so the spinner shows before the first load has run.
    var isLoading by remember { mutableStateOf(true) }
    var parentCategories by remember { mutableStateOf<List<CategoryDto>>(emptyList()) }
    // Subcategory lists keyed by parent id. A parent whose request failed maps to an empty list.
    var subcategoriesByParent by remember { mutableStateOf<Map<Int, List<CategoryDto>>>(emptyMap()) }
    // Index into parentCategories. It changes only on sidebar taps, not when the right list is
    // scrolled by hand.
    var selectedParentIndex by remember { mutableStateOf(0) }
    // Shared with the right list so that sidebar taps can scroll it.
    val rightScrollState = rememberLazyListState()
    // Needed because the scroll animation is suspending and the click callback is not a coroutine.
    val scope = rememberCoroutineScope()

    // Load the top-level categories, then the subcategories of each one.
    LaunchedEffect(Unit) {
        // The key never changes, so this runs once each time the tab enters composition.
        isLoading = true
        try {
            val resp = ApiClient.api.getCategories()
            // Only entries without a parentId are top level. They are ordered by sortOrder, with
            // ties broken by name. A null data field counts as an empty list, which leaves an
            // empty sidebar.
            val parents = (resp.data ?: emptyList())
                .filter { it.parentId == null }
                .sortedWith(compareBy({ it.sortOrder }, { it.name }))
            parentCategories = parents
            // LinkedHashMap keeps the parents' order, though the lookups below go by id.
            val map = LinkedHashMap<Int, List<CategoryDto>>()
            // One request per parent, run one after another. A failure for one parent leaves it
            // with no subcategories while the others still load.
            parents.forEach { p ->
                try {
                    val sub = ApiClient.api.getSubcategories(p.id).data ?: emptyList()
                    map[p.id] = sub
                } catch (e: Throwable) {
                    map[p.id] = emptyList()
                }
            }
            // Assigned once after every parent was tried, so the UI receives the complete map in a
            // single state change.
            subcategoriesByParent = map
        } catch (e: Throwable) {
            // If the category list itself fails, both collections are emptied and no sections are
            // shown.
            parentCategories = emptyList()
            subcategoriesByParent = emptyMap()
        } finally {
            // Placed in finally so the spinner goes away on success and on failure alike.
            isLoading = false
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Categories", fontWeight = FontWeight.Bold) },
                actions = {
                    IconButton(onClick = onWishlistClick) {
                        Icon(Icons.Default.FavoriteBorder, contentDescription = "Wishlist")
                    }
                    IconButton(onClick = onSearchClick) {
                        Icon(Icons.Default.Search, contentDescription = "Search")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        containerColor = Color(0xFFF9FAFB)
    ) { padding ->
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = Color(0xFFFF3269))
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
            ) {
                // Fixed 90dp sidebar. CategoryTile subtracts the same 90dp, so the two values must
                // change together.
                LazyColumn(
                    modifier = Modifier
                        .width(90.dp)
                        .fillMaxHeight()
                        .background(Color.White)
                ) {
                    itemsIndexed(parentCategories) { index, cat ->
                        val selected = index == selectedParentIndex
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The selection is set before the scroll starts, so the
                                    // highlight moves at once.
                                    selectedParentIndex = index
                                    // Each parent is one section in the right list.
                                    scope.launch { rightScrollState.animateScrollToItem(index) }
                                }
                                .padding(vertical = 12.dp, horizontal = 6.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = decodeHtml(cat.name),
                                fontSize = 11.sp,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                                color = if (selected) Color(0xFFFF3269) else Color(0xFF374151),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }

                // weight gives this list whatever the sidebar leaves. The 12dp of horizontal
                // padding on each side is the 24dp that CategoryTile subtracts.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(horizontal = 12.dp),
                    state = rightScrollState,
                    contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp)
                ) {
                    // One item per parent, in the same order as the sidebar, which lets a sidebar
                    // index double as a scroll index here.
                    items(parentCategories) { parent ->
                        val subs = subcategoriesByParent[parent.id].orEmpty()
                        // A parent with no entry in the map shows only its header.
                        Column(modifier = Modifier.fillMaxWidth()) {
                            Text(
                                text = decodeHtml(parent.name),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF111827)
                            )
                            Spacer(Modifier.height(8.dp))
                            // CategoryTile sizes itself to a third of the available width.
                            subs.chunked(3).forEach { rowItems ->
                                Row(modifier = Modifier.fillMaxWidth()) {
                                    // Seven subcategories, for example, give rows of 3, 3 and 1.
                                    // Tiles have fixed widths, so a short last row stays
                                    // left-aligned. The callback receives the raw name, not the
                                    // decoded label.
                                    rowItems.forEach { sub ->
                                        CategoryTile(
                                            cat = sub,
                                            onClick = { onSubcategoryClick(parent.id, sub.id, sub.name) }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The tile width comes from the whole screen width rather than from the row's measured width, so
 * it assumes the categories layout spans the screen.
 */
@Composable
private fun CategoryTile(cat: CategoryDto, onClick: () -> Unit) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val sidebarWidth = 90.dp
    // Width left after the sidebar and the horizontal padding, split into three columns.
    val availableWidth = screenWidth - sidebarWidth - 24.dp
    // A 360dp-wide screen leaves 360 - 90 - 24 = 246dp, so each tile is 82dp.
    val itemWidth = availableWidth / 3

    // A fresh interaction source with a null indication makes taps show no ripple. The 4dp
    // horizontal padding sits inside the tile width.
    Column(
        modifier = Modifier
            .width(itemWidth)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick() }
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // icon is preferred over image. A null or blank result leaves the white 70dp box empty.
        val img = normalizeCategoryImageUrl(cat.icon ?: cat.image)
        Box(
            modifier = Modifier
                .size(70.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            if (!img.isNullOrBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(img)
                        .crossfade(true)
                        .build(),
                    contentDescription = cat.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        // The decoded name, capped at two centered lines.
        Text(
            text = decodeHtml(cat.name),
            color = Color(0xFF374151),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 13.sp,
            maxLines = 2
        )
    }
}

/**
 * Replaces only these five named entities; anything else, such as numeric references, stays as
 * written. For example, "Fruits &amp; Veg" becomes "Fruits & Veg".
 */
private fun decodeHtml(raw: String): String =
    raw.replace("&amp;", "&")
        .replace("&quot;", "\"")
        .replace("&apos;", "'")
        .replace("&lt;", "<")
        .replace("&gt;", ">")

/** Relative image paths are resolved against the site root. */
internal fun normalizeCategoryImageUrl(url: String?): String? {
    // Null, empty and whitespace-only values all give null, which CategoryTile treats as no image.
    if (url.isNullOrBlank()) return null
    // The scheme check is case-sensitive and only covers http and https. Any other string is
    // treated as a relative path and prefixed.
    return if (!url.startsWith("http://") && !url.startsWith("https://")) "https://shop.example/$url" else url
}

@Composable
private fun PlaceholderScreen(title: String) {
    // Fills the destination and centers the title followed by "- Coming Soon".
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text("$title - Coming Soon", color = Color.Gray)
    }
}
