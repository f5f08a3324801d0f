/*
 * Adds the saved-address rows to a caller's lazy list, reading AddressStore.addresses on each
 * composition. Edit and delete only hand the address to the caller's callbacks. Set default is
 * handled here: it calls the server in the caller's scope and, on success, reloads AddressStore
 * instead of editing the list locally, so the Default badge moves only when the reload lands.
 * Failures go to showError as a short toast.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.AddressDto
import com.garraren.zappgouser.data.AddressStore
import com.garraren.zappgouser.data.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The saved-addresses list: an add button, then one card per address in AddressStore with edit,
 * delete and, for any address but the default, set default (which reloads the list).
 */
internal fun LazyListScope.savedAddressItems(
    primaryPink: Color,
    onAddClick: () -> Unit,
    onEditClick: (AddressDto) -> Unit,
    onDeleteClick: (AddressDto) -> Unit,
    scope: CoroutineScope,
    context: Context
) {
    item {
        OutlinedButton(
            onClick = onAddClick,
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, primaryPink),
            modifier = Modifier.fillMaxWidth().height(50.dp)
        ) {
            Text("+ Add New Address", color = primaryPink, fontWeight = FontWeight.Bold)
        }
    }
    // The placeholder is a separate item. When the list is empty, the items call below adds
    // nothing, so only the add button and this text show.
    if (AddressStore.addresses.isEmpty()) {
        item { Text("No saved addresses yet", color = Color(0xFF6B7280), fontSize = 14.sp) }
    }
    // Keyed by id, so each id must be unique within the list, because Compose rejects duplicate
    // keys in a lazy list.
    items(AddressStore.addresses, key = { it.id }) { addr ->
        Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(addr.name, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                    // Capitalises only the first character: home becomes Home, and an empty type
                    // stays empty.
                    Text(addr.type.replaceFirstChar { it.uppercase() }, color = Color(0xFF6B7280), fontSize = 12.sp)
                    if (addr.is_default) Text("Default", color = primaryPink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
                Text(addr.address_line, fontSize = 14.sp)
                // A null or blank landmark draws no line at all, rather than a bare Near.
                addr.landmark?.takeIf { it.isNotBlank() }?.let { Text("Near $it", fontSize = 13.sp, color = Color(0xFF6B7280)) }
                Text("${addr.city}, ${addr.state} - ${addr.pincode}", fontSize = 13.sp, color = Color(0xFF6B7280))
                Text(addr.phone, fontSize = 13.sp, color = Color(0xFF6B7280))
                Row {
                    TextButton(onClick = { onEditClick(addr) }) { Text("Edit", color = primaryPink) }
                    TextButton(onClick = { onDeleteClick(addr) }) { Text("Delete", color = primaryPink) }
                    // The default address gets no set-default button, so the call only goes out
                    // for a non-default one.
                    if (!addr.is_default) {
                        TextButton(onClick = {
                            scope.launch {
                                try {
                                    val resp = ApiClient.api.setDefaultAddress(addr.id)
                                    // On ok the whole list is reloaded with the same scope and
                                    // context. Otherwise the server's messageText, or the
                                    // fallback, is toasted.
                                    if (resp.ok) AddressStore.loadAddresses(scope, context)
                                    else showError(context, resp.messageText ?: "Could not set default address")
                                } catch (e: Exception) {
                                    // Network or parsing failures toast their own message, falling
                                    // back to the same text.
                                    showError(context, e.message ?: "Could not set default address")
                                }
                            }
                        }) { Text("Set as default", color = primaryPink) }
                    }
                }
            }
        }
    }
}
