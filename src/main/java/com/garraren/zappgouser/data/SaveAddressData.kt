/*
 * Serializable holder for one optional integer id, null when the field is absent.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class SaveAddressData(
    val id: Int? = null
)
