/*
 * A callable that sets the shared error message state to null when invoked.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

internal class ClearErrorMessageAction(private val errorMessage: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        errorMessage.value = null
    }
}
