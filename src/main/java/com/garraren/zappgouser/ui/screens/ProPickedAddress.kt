package com.garraren.zappgouser.ui.screens

import androidx.lifecycle.SavedStateHandle

/** An address chosen on the address picker, with its coordinates. */
internal data class ProPickedAddress(val address: String, val lat: Double, val lng: Double)

/**
 * Takes the address picker's answer out of the handle of the entry that opened it (the picker
 * writes it into its previous back stack entry), so each answer is applied once. Null when the
 * picker left nothing.
 */
internal fun readPickedAddress(handle: SavedStateHandle): ProPickedAddress? {
    val address = handle.remove<String>("picked_address") ?: return null
    val lat = handle.remove<Double>("picked_lat") ?: 0.0
    val lng = handle.remove<Double>("picked_lng") ?: 0.0
    return ProPickedAddress(address, lat, lng)
}
