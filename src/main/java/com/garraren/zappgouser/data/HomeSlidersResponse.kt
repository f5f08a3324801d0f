/*
 * Holds the deserialized home sliders reply and its optional payload.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class HomeSlidersResponse(
    val success: Boolean = false,
    val status: Boolean? = null,
    val message: String? = null,
    val data: HomeSlidersData? = null
) {
    /**
     * Either flag counts as success: success true, or status exactly true; a null status counts as
     * false.
     */
    val ok: Boolean get() = success || status == true
}
