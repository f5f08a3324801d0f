package com.garraren.zappgouser.ui.screens

internal class ShowSaveToastAlt(
    private val context: android.content.Context,
) : (String) -> Unit {
    /**
     * Same as ShowSaveToast: Toast needs a Looper thread, normally the main one.
     */
    override fun invoke(msg: String) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show()
    }
}
