/*
 * Wraps a list of sliders; a missing items key decodes as an empty list.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

@Serializable
data class HomeSlidersData(
    val items: List<HomeSliderDto> = emptyList()
)
