/*
 * Draws one loading placeholder row for a lazy list: a rounded square beside a column of three
 * grey bars. Every block reads the same alpha state, so the row fades with whatever animates that
 * value.
 */
package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The alpha State comes from outside, so one animation can drive every placeholder row together.
 */
internal class HomeShimmerItemContent(
    private val shimmerAlpha: State<Float>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // clip precedes background so the fill gets 16dp rounded corners; reading
            // shimmerAlpha.value here recomposes the block on each new value.
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .alpha(shimmerAlpha.value)
                    .background(Color(0xFFF3F5F7))
            )
            // weight(1f) gives the column the width left after the 72dp square and 12dp gap, and
            // each bar's fraction is of that width.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // In a 200dp column this bar is 140dp wide, the next 90dp and the last 180dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(14.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .alpha(shimmerAlpha.value)
                        .background(Color(0xFFF3F5F7))
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.45f)
                        .height(12.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .alpha(shimmerAlpha.value)
                        .background(Color(0xFFF3F5F7))
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .height(38.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .alpha(shimmerAlpha.value)
                        .background(Color(0xFFF3F5F7))
                )
            }
        }
    }
}
