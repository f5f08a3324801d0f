package com.garraren.zappgouser.ui.screens

/**
 * Visible only in this file and does nothing when invoked.
 */
internal object ProfileScreenNoOp9 : () -> Unit {
    override fun invoke() {
    }
}
