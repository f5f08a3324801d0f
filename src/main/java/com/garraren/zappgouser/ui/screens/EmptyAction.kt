package com.garraren.zappgouser.ui.screens

/**
 * Shared no-op callback where an action is required.
 */
private object EmptyAction : () -> Unit {
    override fun invoke() {}
}
