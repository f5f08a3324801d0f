/*
 * Wraps a shared mutable feedback string in a fixed-height outlined text field, meant to be
 * emitted as an item inside a lazy list.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class OrderRatingFeedbackField(private val feedback: MutableState<String>) {
        @Composable
        fun LazyItemScope.Content() {
            // Every keystroke writes straight into the caller-owned state, so whoever holds
            // feedback sees the text at once and recomposition redraws the field from it.
            OutlinedTextField(
                value = feedback.value,
                onValueChange = { feedback.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp),
                placeholder = { Text("Share your experience (optional)") },
                shape = RoundedCornerShape(14.dp)
            )
        }
}
