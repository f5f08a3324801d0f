/*
 * Shows a dialog for choosing one variant of a product. The selection lives in remembered state
 * keyed on the variants list. Tapping a card writes its variant into that state, and the border
 * colour of each card follows the state. The Add button receives the same state and the callback
 * through VariantSelectAction. It is enabled only when loading has finished and a variant is
 * selected.
 */
package com.garraren.zappgouser.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garraren.zappgouser.data.ProductVariantDto

/**
 * Variant picker: one card per variant (size label, price, struck mrp), the default variant
 * preselected; "Add" hands the chosen one to [onVariantSelected]. While [isLoading] a spinner
 * stands in for the list.
 */
@Composable
fun VariantPickerDialog(
    title: String,
    variants: List<ProductVariantDto>,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onVariantSelected: (ProductVariantDto) -> Unit,
) {
    // A new variants list resets the choice to the default, while recompositions with the same
    // list keep the user's pick. For isDefault values 0, 1, 0 the second variant starts selected.
    // With no 1 the first is selected, and with an empty list the selection is null, so Add stays
    // disabled.
    val selectedVariantState = remember(variants) {
        mutableStateOf(variants.firstOrNull { it.isDefault == 1 } ?: variants.firstOrNull())
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = {
            if (isLoading) {
                // While loading, the spinner replaces the cards, and the Add button's enabled
                // check also turns false.
                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color(0xFFFF3269))
                }
            } else {
                // The dialog's text area scrolls, so a long variant list stays reachable.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    variants.forEach { variant ->
                        val isSelected = selectedVariantState.value?.id == variant.id
                        // The price falls back from selling price to mrp, then to 0.0. For
                        // example, sellingPrice null and mrp 50.0 give 50.0, and both null give
                        // 0.0.
                        val price = variant.sellingPrice ?: variant.mrp ?: 0.0
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { selectedVariantState.value = variant },
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = Color.White),
                            border = BorderStroke(1.dp, if (isSelected) Color(0xFFFF3269) else Color(0xFFE5E7EB)),
                        ) {
                            // A missing mrp is replaced by the price, so sellingPrice 40.0 with
                            // mrp null passes 40.0 for both.
                            VariantCardContent(
                                isSelected = isSelected,
                                variantLabel = variant.size,
                                mrp = variant.mrp ?: price,
                                price = price,
                            )
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = VariantSelectAction(selectedVariantState, onVariantSelected),
                enabled = !isLoading && selectedVariantState.value != null,
            ) { Text("Add") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
