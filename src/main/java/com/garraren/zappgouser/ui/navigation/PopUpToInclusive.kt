package com.garraren.zappgouser.ui.navigation

import androidx.navigation.PopUpToBuilder

// Pops up to and including the target destination
internal val PopUpToInclusive: PopUpToBuilder.() -> Unit = { inclusive = true }
