/*
 * Serializable delete-account body whose confirm flag defaults to true.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAccountRequest(
    val confirm: Boolean = true
)
