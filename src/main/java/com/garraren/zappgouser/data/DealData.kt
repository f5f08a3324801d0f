package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * A missing "item" field leaves the deal null, which the deal screen shows as empty.
 */
@Serializable
data class DealData(
    val item: DealDto? = null
)
