package com.garraren.zappgouser.ui.screens

/**
 * Forwards each invocation unchanged to the wallet callback.
 */
private class WalletClickAction(private val onWalletClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onWalletClick()
    }
}
