/*
 * Singleton function object that serves as a `() -> Unit` click handler.
 */
package com.garraren.zappgouser.ui.screens

internal object AboutAction : () -> Unit {
    override fun invoke() {
    }
}
