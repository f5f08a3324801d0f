/*
 * Builds the app's Material 3 theme from a pink-accented light palette and wraps the given
 * composable content in it. It also tints the system status bar with that palette's primary
 * colour. Colour roles left out of either scheme keep the Material defaults of lightColorScheme or
 * darkColorScheme.
 */
package com.garraren.zappgouser.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * White-dominant palette with pink accents and dark typography.
 */
private val LightColors = lightColorScheme(
    // Primary accent
    primary           = Color(0xFFFF3269),
    onPrimary         = Color.White,
    primaryContainer  = Color(0xFFFFF0F3),
    onPrimaryContainer = Color(0xFFFF3269),

    secondary           = Color(0xFFFF6B95),
    onSecondary         = Color.White,

    background      = Color(0xFFF9FAFB),
    onBackground    = Color(0xFF111827),
    surface         = Color.White,
    onSurface       = Color(0xFF111827),
    surfaceVariant  = Color(0xFFFEF1F4),
    onSurfaceVariant = Color(0xFF6B7280)
)

/**
 * Swaps the two pinks of the light palette, using the softer one as primary, and puts near-black
 * text on the accents.
 */
private val DarkColors = darkColorScheme(
    primary           = Color(0xFFFF6B95),
    onPrimary         = Color(0xFF0B0B0B),

    secondary           = Color(0xFFFF3269),
    onSecondary         = Color(0xFF0B0B0B),

    background      = Color(0xFF111827),
    onBackground    = Color(0xFFF9FAFB),
    surface         = Color(0xFF1F2937),
    onSurface       = Color(0xFFF9FAFB)
)

@Composable
fun ZappGoTheme(
    content: @Composable () -> Unit
) {
    // Tint the status bar with the primary colour
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after each successful composition, so the status bar colour is set again
    // whenever the theme recomposes.
    SideEffect {
        systemUiController.setStatusBarColor(
            color = LightColors.primary
        )
    }

    // Typography() supplies the stock Material 3 type scale.
    MaterialTheme(
        colorScheme = LightColors,
        typography = Typography(),
        content = content
    )
}
