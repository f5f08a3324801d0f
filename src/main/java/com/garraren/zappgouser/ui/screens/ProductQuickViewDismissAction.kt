/*
 * Wraps the dismiss callback as a plain function object.
 */
package com.garraren.zappgouser.ui.screens

internal class ProductQuickViewDismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() = onDismiss()
}
