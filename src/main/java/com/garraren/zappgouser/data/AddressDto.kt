/*
 * Holds one saved address as a serializable record; by default, each property name, snake_case
 * included, is its serialized key.
 */
package com.garraren.zappgouser.data

import kotlinx.serialization.Serializable

/**
 * When decoding, landmark, is_default, latitude and longitude may be absent and take their
 * defaults, but every other field must be present.
 */
@Serializable
data class AddressDto(
    val id: Int,
    val name: String,
    val phone: String,
    val address_line: String,
    val landmark: String? = null,
    val city: String,
    val state: String,
    val pincode: String,
    val type: String,
    val is_default: Boolean = false,
    val latitude: Double? = null,
    val longitude: Double? = null
)
