/*
 * Shows the given message as a short Android toast using the context captured at construction.
 */
package com.garraren.zappgouser.ui.screens

internal class ShowSaveToast(
    private val context: android.content.Context,
) : (String) -> Unit {
    override fun invoke(msg: String) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show()
    }
}
