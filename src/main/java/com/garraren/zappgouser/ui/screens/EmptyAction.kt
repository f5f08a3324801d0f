/*
 * A stateless singleton callable whose invoke does nothing at all.
 */
package com.garraren.zappgouser.ui.screens

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
