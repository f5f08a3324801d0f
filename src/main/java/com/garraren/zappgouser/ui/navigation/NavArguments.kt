package com.garraren.zappgouser.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/*
 * Argument definitions of MainNavGraph's routes. Path arguments carry ids as Int and names as
 * String; the query arguments of address_picker and add_address fall back to these defaults when a
 * caller leaves them out.
 */
internal val SubcategoryParentIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
internal val SubcategoryIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
internal val SubcategoryNameArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
internal val OrderTrackingOrderIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
internal val CategoryIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
internal val CategoryNameArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
internal val ProductIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
internal val DealIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
internal val DealTitleArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
internal val OrderSuccessOrderIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
internal val OrderSuccessOrderNumberArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
internal val OrderDetailsOrderIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
internal val RateOrderIdArgument: NavArgumentBuilder.() -> Unit = { type = NavType.IntType }
internal val AddressPickerTitleArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType; defaultValue = "Select Location"
}
internal val AddressPickerButtonTextArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType; defaultValue = "Confirm Location"
}
internal val AddressPickerTypeArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType; defaultValue = "address"
}
internal val InitialAddressArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType; nullable = true; defaultValue = null
}
internal val InitialLatArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType; nullable = true; defaultValue = null
}
internal val InitialLngArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType; nullable = true; defaultValue = null
}
