/*
 * Holds the chosen store id as Compose state, so readers recompose when setStore changes it.
 */
package com.garraren.zappgouser.data

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object StoreSession {
    var storeId: Int? by mutableStateOf(null)
        internal set

    fun setStore(id: Int?) {
        storeId = id
    }
}
