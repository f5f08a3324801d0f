/*
 * Function object that ignores its argument and always returns null.
 */
package com.garraren.zappgouser.ui.screens

class OrderRatingItemKey : (Any?) -> Nothing? {
    override operator fun invoke(it: Any?): Nothing? {
        return null
    }
}
