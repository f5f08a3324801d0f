/*
 * Lists saved addresses and, driven by three remembered state values, swaps the list for an add
 * form or an edit form, with a delete-confirmation dialog on top. Addresses are loaded from
 * AddressStore when the screen enters composition and reloaded after each successful delete. Every
 * store call gets the same coroutine scope and context, and failures go through showError. The
 * list items only set state through callbacks, and recomposition then picks what to show.
 */
package com.garraren.zappgouser.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.garraren.zappgouser.data.AddressDto
import com.garraren.zappgouser.data.AddressStore

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SavedAddressesScreen(onBackClick: () -> Unit = {}) {
    // Used for toasts, error messages and AddressStore loads and saves.
    val context = LocalContext.current
    // Tied to this composable, so coroutines launched in it are cancelled when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Shared accent colour for the Delete button and the list items.
    val primaryPink = Color(0xFFFF3269)
    // True replaces the whole list with the add form.
    var showAddAddress by remember { mutableStateOf(false) }
    // The address being replaced. While non-null and no add form is open, the edit form is shown.
    var editAddress by remember { mutableStateOf<AddressDto?>(null) }
    // A non-null value opens the confirmation dialog for that address.
    var pendingDelete by remember { mutableStateOf<AddressDto?>(null) }

    // Keyed on Unit, so it runs once when the screen enters composition. It does not run again on
    // recomposition or when moving between the forms and the list, which sit below it.
    LaunchedEffect(Unit) { AddressStore.loadAddresses(scope, context) }

    // Composed before the branch below, so the dialog can appear over whichever view is showing.
    // pendingDelete is cleared only in the success callback, so a failed delete leaves the dialog
    // open to retry. Cancel or dismiss clears it without calling the store.
    pendingDelete?.let { addr ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            title = { savedAddressesDeleteTitle() },
            text = { Text(addr.address_line) },
            confirmButton = {
                TextButton(onClick = {
                    AddressStore.deleteAddress(
                        scope = scope,
                        addressId = addr.id,
                        onSuccess = {
                            Toast.makeText(context, "Address deleted", Toast.LENGTH_SHORT).show()
                            pendingDelete = null
                            AddressStore.loadAddresses(scope, context)
                        },
                        onError = { message -> showError(context, message) }
                    )
                }) { Text("Delete", color = primaryPink) }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }) { Text("Cancel") }
            }
        )
    }

    // The add form takes priority. If showAddAddress is true and editAddress is also set, the add
    // form is shown and the edit stays pending until the add form closes.
    if (showAddAddress) {
        // The callback gives pincode before city, and the named arguments map each value to its
        // own parameter. On success only the form closes and no reload is triggered here. On error
        // the form stays open.
        AddAddressScreen(
            onBackClick = { showAddAddress = false },
            onSaveAddress = { name, phone, address, landmark, pincode, city, state, type, lat, lon ->
                AddressStore.saveAddress(
                    scope = scope,
                    context = context,
                    name = name,
                    phone = phone,
                    addressLine = address,
                    landmark = landmark,
                    city = city,
                    state = state,
                    pincode = pincode,
                    type = type,
                    lat = lat,
                    lon = lon,
                    onSuccess = { showAddAddress = false },
                    onError = { message -> showError(context, message) }
                )
            },
            onPickOnMapClick = { Toast.makeText(context, "Map picker not wired here", Toast.LENGTH_SHORT).show() }
        )
    } else if (editAddress != null) {
        // Delegated state vars can't be smart-cast, so the non-null value, guaranteed by the
        // else-if, is pinned here; onSaveAddress then always deletes this address, even if the state
        // changes later.
        val a = editAddress!!
        // The old address is deleted only after the new values are saved. editAddress is cleared
        // only when the delete succeeds, so an error from either call leaves this form open.
        AddAddressScreen(
            onBackClick = { editAddress = null },
            onSaveAddress = { name, phone, address, landmark, pincode, city, state, type, lat, lon ->
                // Editing saves the new values, then removes the old address
                AddressStore.saveAddress(
                    scope = scope,
                    context = context,
                    name = name,
                    phone = phone,
                    addressLine = address,
                    landmark = landmark,
                    city = city,
                    state = state,
                    pincode = pincode,
                    type = type,
                    lat = lat,
                    lon = lon,
                    onSuccess = {
                        AddressStore.deleteAddress(
                            scope = scope,
                            addressId = a.id,
                            onSuccess = {
                                editAddress = null
                                AddressStore.loadAddresses(scope, context)
                            },
                            onError = { message -> showError(context, message) }
                        )
                    },
                    onError = { message -> showError(context, message) }
                )
            },
            onPickOnMapClick = { Toast.makeText(context, "Map picker not wired here", Toast.LENGTH_SHORT).show() }
        )
    } else {
        // Reached only when neither form is active, so the top bar and back button exist only in
        // list mode.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        savedAddressesTitle()
                    },
                    navigationIcon = {
                        backButton(onBackClick)
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White),
                    modifier = Modifier.shadow(2.dp)
                )
            },
            containerColor = Color(0xFFF8FAFC)
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each callback only sets one state value above. For example, a delete click
                // stores the address in pendingDelete, and the next recomposition shows the
                // dialog.
                savedAddressItems(
                    primaryPink = primaryPink,
                    onAddClick = { showAddAddress = true },
                    onEditClick = { editAddress = it },
                    onDeleteClick = { pendingDelete = it },
                    scope = scope,
                    context = context
                )
            }
        }
    }
}
