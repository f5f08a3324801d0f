/*
 * Renders the saved-addresses and preferences rows of the profile column. The address subtitle is
 * built from AddressStore's current list size.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garraren.zappgouser.data.AddressStore

/**
 * Click handler for the Preferences row, visible only within this file.
 */
private object PreferencesAction : () -> Unit {
    override fun invoke() {
    }
}

@Composable
internal fun ColumnScope.SavedAddressesSection(onSavedAddressesClick: () -> Unit) {
    // The size is read during composition. For example, three stored addresses show "3 addresses
    // saved", and an empty store shows "0 addresses saved".
    ProfileItem(Icons.Outlined.LocationOn, "Saved Addresses", "${AddressStore.addresses.size} addresses saved", onSavedAddressesClick, Color(0xFFF59E0B))
    ItemDivider()
    ProfileItem(Icons.Outlined.Settings, "Preferences", "Language, Notifications", PreferencesAction, Color(0xFF6B7280))
}
