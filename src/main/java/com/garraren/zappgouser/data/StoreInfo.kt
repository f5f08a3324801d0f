/*
 * Serializable store record; every field defaults to null, so absent keys decode as null.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class StoreInfo(
    val id : Int? = null,
    val name: String? = null,
    val area: String? = null,
    val address: String? = null
)
