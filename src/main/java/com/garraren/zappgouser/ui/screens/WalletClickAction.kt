/*
 * A callable object that forwards each invoke to the wrapped wallet callback.
 */
package com.garraren.zappgouser.ui.screens

internal class WalletClickAction(private val onWalletClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onWalletClick()
    }
}
