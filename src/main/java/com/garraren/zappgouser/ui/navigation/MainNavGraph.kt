/*
 * Builds the main screen's navigation graph by registering one composable destination per route
 * pattern, each bound to a screen that receives the shared NavHostController. The class is itself
 * a function on NavGraphBuilder, so a host can pass an instance wherever a graph-building lambda
 * is expected, and one invoke call registers the whole graph. Each path or query placeholder has a
 * named argument of the same name. Concrete routes built by navigate calls, such as the category
 * tab's callbacks, must fit these patterns exactly.
 */
package com.garraren.zappgouser.ui.navigation

import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garraren.zappgouser.ui.screens.ProOrderTrackingScreen

// Registers every destination reachable from the main screen with the bottom bar.
internal class MainNavGraph(
    private val navController: NavHostController
) : (NavGraphBuilder) -> Unit {
    /**
     * Each composable call adds a destination keyed by its route pattern; a name given to
     * navArgument must match a braced placeholder in that pattern, or the value is not extracted
     * from the route.
     */
    override fun invoke(navHost: NavGraphBuilder) {
        // Destination classes are called from a lambda: the compiled class has no bridge for the
        // host's generic call of the composable function type.
        navHost.composable(BottomNavItem.Home.route, content = { HomeRoute(navController, it) })
        // The name comes last and may hold free text, because the category tab encodes it before
        // building this path.
        navHost.composable(
            route = "subcategory/{parentId}/{subcategoryId}/{subcategoryName}",
            arguments = listOf(
                navArgument("parentId", SubcategoryParentIdArgument),
                navArgument("subcategoryId", SubcategoryIdArgument),
                navArgument("subcategoryName", SubcategoryNameArgument)
            ),
            content = { SubcategoryContent(navController)(this, it) }
        )
        navHost.composable(BottomNavItem.Pro.route, content = { ProContent(navController)(this, it) })
        navHost.composable(
            route = "pro_tracking/{orderId}",
            arguments = listOf(
                navArgument("orderId", OrderTrackingOrderIdArgument)
            )
        ) { backStackEntry ->
            val orderId =
                backStackEntry.arguments?.getInt("orderId") ?: 0

            ProOrderTrackingScreen(
                orderId = orderId,
                onBackClick = OrderTrackingBackAction(
                    navController = navController
                )
            )
        }
        // Unlike the other destinations, the category tab gets its navigation as inline callbacks,
        // so its route strings are written here and must stay in step with the subcategory,
        // search_full and wishlist registrations.
        navHost.composable(BottomNavItem.Category.route) {
            CategoriesTab(
                onSubcategoryClick = { parentId, subcategoryId, subcategoryName ->
                    navController.navigate("subcategory/$parentId/$subcategoryId/${Uri.encode(subcategoryName)}")
                },
                onSearchClick = {
                    navController.navigate("search_full")
                },
                onWishlistClick = {
                    navController.navigate("wishlist")
                }
            )
        }
        navHost.composable("wishlist", content = { WishlistRoute(navController, it) })
        navHost.composable(BottomNavItem.Cart.route, content = { CartRoute(navController, it) })
        navHost.composable(BottomNavItem.Orders.route, content = { OrdersRoute(navController, it) })
        navHost.composable(BottomNavItem.Profile.route, content = { ProfileRoute(navController)(this, it) })
        navHost.composable("add_balance", content = { AddBalanceRoute(navController)(this, it) })
        navHost.composable(
            route = "saved_addresses",
            content = { SavedAddressesRoute(navController)(this, it) }
        )
        navHost.composable(route = "policy/terms", content = { TermsContent(navController)(this, it) })

        navHost.composable(
            route = "policy/cancellation",
            content = { CancellationPolicyContent(navController)(this, it) }
        )

        navHost.composable(
            route = "delete_account",
            content = { DeleteAccountContent(navController)(this, it) }
        )
        // This literal route is the target of the category tab's search callback above.
        navHost.composable(
            route = "search_full",
            content = {
                SearchFullContent(
                    navController = navController
                )(this, it)
            }
        )
        // The name is a path segment, so a caller must encode it, as with subcategory names, if it
        // can contain slashes or spaces.
        navHost.composable(
            route = "category/{categoryId}/{categoryName}",
            arguments = listOf(
                navArgument("categoryId", CategoryIdArgument),
                navArgument("categoryName", CategoryNameArgument)
            ),
            content = { CategoryDetailContent(navController)(this, it) }
        )
        navHost.composable(
            route = "product/{productId}",
            arguments = listOf(
                navArgument("productId", ProductIdArgument)
            ),
            content = { ProductContent(navController)(this, it) }
        )
        navHost.composable(
            route = "deal/{dealId}/{dealTitle}",
            arguments = listOf(
                navArgument("dealId", DealIdArgument),
                navArgument("dealTitle", DealTitleArgument)
            ),
            content = { DealContent(navController)(this, it) }
        )
        navHost.composable(
            route = "login",
            content = { LoginContent(navController)(this, it) }
        )
        navHost.composable(route = "register", content = { RegisterContent(navController)(this, it) })
        navHost.composable(route = "forgot_password", content = { ForgotPasswordContent(navController)(this, it) })
        navHost.composable(
            route = "verify_phone",
            content = { VerifyPhoneContent(navController)(this, it) }
        )
        navHost.composable(
            route = "checkout",
            content = { CheckoutContent(navController)(this, it) }
        )
        navHost.composable(
            route = "order_success/{orderId}/{orderNumber}",
            arguments = listOf(
                navArgument("orderId", OrderSuccessOrderIdArgument),
                navArgument("orderNumber", OrderSuccessOrderNumberArgument)
            ),
            content = { OrderSuccessContent(navController)(this, it) }
        )
        navHost.composable(
            route = "order_details/{orderId}",
            arguments = listOf(
                navArgument("orderId", OrderDetailsOrderIdArgument)
            ),
            content = { OrderDetailsContent(navController)(this, it) }
        )
        navHost.composable(
            route = "rate_order/{orderId}",
            arguments = listOf(
                navArgument("orderId", RateOrderIdArgument)
            ),
            content = { RateOrderContent(navController)(this, it) }
        )
        // Unlike path segments, query-style arguments may be left out of the navigated route, but
        // only when their definitions give a default or allow null; the others must be supplied.
        navHost.composable(
            route = "address_picker?title={title}&buttonText={buttonText}&pickerType={pickerType}",
            arguments = listOf(
                navArgument("title", AddressPickerTitleArgument),
                navArgument("buttonText", AddressPickerButtonTextArgument),
                navArgument("pickerType", AddressPickerTypeArgument)
            ),
            content = { AddressPickerContent(navController)(this, it) }
        )
        // Query values are URL-decoded, so address text containing & or = must be encoded by the
        // caller to stay inside initialAddress.
        navHost.composable(
            route = "add_address?initialAddress={initialAddress}&initialLat={initialLat}&initialLng={initialLng}",
            arguments = listOf(
                navArgument("initialAddress", InitialAddressArgument),
                navArgument("initialLat", InitialLatArgument),
                navArgument("initialLng", InitialLngArgument)
            ),
            content = { AddAddressContent(navController)(this, it) }
        )
    }
}
