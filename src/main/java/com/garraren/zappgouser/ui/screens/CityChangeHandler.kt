/*
 * Text-field callback that copies every edit straight into the shared city state, unfiltered.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.runtime.MutableState

private class CityChangeHandler(
    private val city: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        city.value = value
    }
}
