/*
 * Pincode edit callback that ignores input longer than six characters, keeping the previous value.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

private class PincodeChangeHandler(
    private val pincode: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (value.length <= 6) {
            pincode.value = value
        }
    }
}
