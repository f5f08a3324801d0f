/*
 * Invoking it opens the phone dialer prefilled with the support number, launched through the
 * Context supplied at construction.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class DialSupportAction(private val ctx: Context) : () -> Unit {
    override fun invoke() {
        // ACTION_DIAL only fills in the dialer, so the user still has to start the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:+915555501234"))
        ctx.startActivity(intent)
    }
}
