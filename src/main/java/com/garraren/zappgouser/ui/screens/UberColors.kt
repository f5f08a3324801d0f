package com.garraren.zappgouser.ui.screens

import androidx.compose.ui.graphics.Color

/** Accent of the Pro trip screens: the pickup marker and the selected tier. */
val UberGreen = Color(0xFF06C167)

/** Dark tone of the Pro trip screens: the drop marker and the main buttons. */
val UberBlack = Color(0xFF000000)
