package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.ProductDto
import com.garraren.zappgouser.data.UserSession

/**
 * Quick view "–": logged out asks for login, else one unit leaves the product's first cart line.
 */
internal fun DecreaseQuantityAction(onRequireLogin: () -> Unit, product: ProductDto) {
    if (!UserSession.isLoggedIn) {
        onRequireLogin()
        return
    }
    QuantityDecrement(product)()
}
