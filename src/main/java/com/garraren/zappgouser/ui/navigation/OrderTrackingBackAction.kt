package com.garraren.zappgouser.ui.navigation

/**
 * Back callback of the Pro trip tracking screen: returns to the screen that opened it.
 */
typealias OrderTrackingBackAction = PopBackStackAction
