/*
 * Dismisses the sheet, then calls the cart callback, as a no-argument function.
 */
package com.garraren.zappgouser.ui.screens

internal class ProductQuickViewSheetCartClick(
    private val onDismiss: () -> Unit,
    private val onCartClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onCartClick()
    }
}
