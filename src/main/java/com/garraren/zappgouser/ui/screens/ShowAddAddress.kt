/*
 * Callback that sets the shared showAddAddressState flag to true each time it is invoked.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowAddAddress(
    private val showAddAddressState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAddAddressState.value = true
    }
}
