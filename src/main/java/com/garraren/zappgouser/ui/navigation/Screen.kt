package com.garraren.zappgouser.ui.navigation

import android.net.Uri

/**
 * Routes of the ZappGoApp root. Where MainNavGraph registers the same screen the route string is
 * the same, so the main area's rules (bottom bar, cart bar) hold in both roots.
 */
sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object Main : Screen("main")
    object Login : Screen("login")
    object Register : Screen("register")
    object ForgotPassword : Screen("forgot_password")
    object Pro : Screen("become_pro")
    object Cart : Screen(BottomNavItem.Cart.route)
    object Checkout : Screen("checkout")
    object AddBalance : Screen("add_balance")
    object AddressPicker : Screen("address_picker?title={title}&buttonText={buttonText}&pickerType={pickerType}")
    object Search : Screen("search_full")
    object Notifications : Screen("notifications")
    object AddressList : Screen("saved_addresses")
    object Wishlist : Screen("wishlist")
    object PrivacyPolicy : Screen("policy/privacy")
    object TermsConditions : Screen("policy/terms")
    object Dashboard : Screen("dashboard")
    object Orders : Screen("orders_overview")
    object Profile : Screen("profile_overview")

    /** Products are sold per store, chosen by location, so no seller goes into the route. */
    object Product : Screen("product/{productId}") {
        const val ARG_ID = "productId"
        const val ARG_SELLER = "seller"
        fun routeFor(productId: Int): String = "product/$productId"
    }

    object SubcategoryProducts : Screen("subcategory/{parentId}/{subcategoryId}/{subcategoryName}") {
        const val ARG_CATEGORY_ID = "parentId"
        const val ARG_SUBCATEGORY_ID = "subcategoryId"
        const val ARG_SUBCATEGORY = "subcategoryName"
        fun routeFor(categoryId: Int, subcategoryId: Int, subcategoryName: String): String =
            "subcategory/$categoryId/$subcategoryId/${Uri.encode(subcategoryName)}"
    }

    object CategoryDetail : Screen("category/{categoryId}/{categoryName}") {
        const val ARG_CATEGORY = "categoryName"
    }
}
