package com.garraren.zappgouser.ui.screens

import androidx.compose.ui.graphics.Color

// Text colours of the cart and checkout screens: dark body text and muted secondary text.
internal val CartTextPrimary = Color(0xFF111827)
internal val CartTextSecondary = Color(0xFF6B7280)
