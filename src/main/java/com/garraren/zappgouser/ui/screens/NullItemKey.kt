/*
 * Key function that ignores its argument and always returns null.
 */
package com.garraren.zappgouser.ui.screens

object NullItemKey : (Any?) -> Void?
{
    override operator fun invoke(it: Any?): Void? = null
}
