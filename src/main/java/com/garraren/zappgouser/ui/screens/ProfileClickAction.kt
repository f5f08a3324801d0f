/*
 * Forwards each invoke to the wrapped profile callback; visible only in this file.
 */
package com.garraren.zappgouser.ui.screens

private class ProfileClickAction(private val onProfileClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onProfileClick()
    }
}
