package com.garraren.zappgouser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of addresses/save.php; the keys match AddressDto's, so a saved address lists back the same.
 */
@Serializable
data class AddressSaveRequest(
    val name: String,
    val phone: String,
    @SerialName("address_line") val addressLine: String,
    val landmark: String? = null,
    val city: String,
    val state: String,
    val pincode: String,
    val type: String,
    val latitude: Double? = null,
    val longitude: Double? = null
)
