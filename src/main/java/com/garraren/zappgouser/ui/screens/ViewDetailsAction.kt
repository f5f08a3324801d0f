package com.garraren.zappgouser.ui.screens

import com.garraren.zappgouser.data.ProductDto

/** Quick view "View details": opens the product's own page. */
internal fun ViewDetailsAction(onViewDetails: (Int) -> Unit, product: ProductDto) {
    onViewDetails(product.id)
}
