/*
 * Shared do-nothing callback for places that require a () -> Unit handler.
 */
package com.garraren.zappgouser.ui.screens

internal object SavedAddressesScreenNoOp : () -> Unit {
    override fun invoke() {
    }
}
