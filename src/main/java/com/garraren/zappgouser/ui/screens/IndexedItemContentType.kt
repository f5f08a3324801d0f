/*
 * Maps a list index to the content type computed for that item.
 */
package com.garraren.zappgouser.ui.screens

class IndexedItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any?
{
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
