/*
 * Renders the link rows of the profile column. The support, policies and about rows always appear,
 * separated by dividers, and a delete-account row follows only for logged-in users. Each row
 * passes its click either to a caller-supplied lambda or to a function-object action.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Chat
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Policy
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun ColumnScope.ProfileLinksSection(
    primaryGreen: Color,
    onTermsClick: () -> Unit,
    isLoggedIn: Boolean,
    onDeleteAccountClick: () -> Unit,
    ctx: Context,
) {
    // A new DialSupportAction is created on each composition and is bound to ctx so it can start
    // the dialer.
    ProfileItem(Icons.Outlined.Chat, "Help & Support", "+91 55555 01234", DialSupportAction(ctx), primaryGreen)
    ItemDivider()
    ProfileItem(Icons.Outlined.Policy, "Policies", "Terms, Refund & Cancellation", onTermsClick, Color(0xFF6366F1))
    ItemDivider()
    ProfileItem(Icons.Outlined.Info, "About ZappGo", "Version 1.0.4", AboutAction, Color(0xFF10B981))

    // The divider sits inside the condition, so a logged-out user sees no trailing divider after
    // the About row.
    if (isLoggedIn) {
        ItemDivider()
        ProfileItem(Icons.Outlined.Person, "Delete Account", "Request account deletion", onDeleteAccountClick, Color.Gray)
    }
}
