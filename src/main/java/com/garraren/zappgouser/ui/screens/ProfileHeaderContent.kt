/*
 * Draws a profile header row with a circular avatar, the display name, a phone or login-prompt
 * line, and a login button shown only when logged out. The constructor captures colours, login
 * state, display strings, a Context and a click callback, and invoking the instance emits the
 * Compose UI from them. The avatar image is read from UserSession on each composition rather than
 * passed in. Login state alone decides which secondary line appears and whether the button is
 * shown.
 */
package com.garraren.zappgouser.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.garraren.zappgouser.data.UserSession

/**
 * All fields are immutable vals, so a change in login state or name only shows once a new instance
 * is built and invoked.
 */
internal class ProfileHeaderContent(
    private val lightGreen: Color,
    private val isLoggedIn: Boolean,
    private val primaryGreen: Color,
    private val onLoginClick: () -> Unit,
    private val ctx: Context,
    private val displayName: String,
    private val displayPhone: String,
) {
    /**
     * Being an operator invoke, the instance can be called like a composable function, as in
     * header().
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier              = Modifier.fillMaxWidth().padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment     = Alignment.CenterVertically
        ) {
            // ── Avatar ────────────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .background(lightGreen),
                contentAlignment = Alignment.Center
            ) {
                // A stored image takes priority over the initial letter, whatever isLoggedIn says.
                val userImg = UserSession.userImage
                if (!userImg.isNullOrBlank()) {
                    // A relative path such as avatars/7.png gets a fixed base address prepended,
                    // while any value starting with http, including https, is used unchanged.
                    val imgUrl = if (userImg.startsWith("http")) userImg else "https://shop.example/$userImg"
                    AsyncImage(
                        model              = ImageRequest.Builder(ctx).data(imgUrl).crossfade(true).build(),
                        contentDescription = null,
                        modifier           = Modifier.fillMaxSize(),
                        contentScale       = ContentScale.Crop
                    )
                } else {
                    // Logged in with the name "kiran" this shows "K", and with an empty name it
                    // shows "U". Logged out it always shows "G".
                    Text(
                        text       = if (isLoggedIn) displayName.firstOrNull()?.uppercase() ?: "U" else "G",
                        color      = primaryGreen,
                        fontSize   = 28.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(Modifier.width(16.dp))

            // ── Name + phone ──────────────────────────────────────────────
            Column(modifier = Modifier.weight(1f)) {
                // Weight 1f lets this column take the width left between the avatar and the
                // button, so a long name does not push the button off the row.
                Text(
                    text       = displayName,
                    color      = Color(0xFF1F2937),
                    fontSize   = 20.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // When the user is logged in but the phone is blank, nothing is shown under the
                // name, because the else-if only covers the logged-out case.
                if (isLoggedIn && displayPhone.isNotBlank()) {
                    Text(
                        text     = "+91 $displayPhone",
                        color    = Color(0xFF6B7280),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                } else if (!isLoggedIn) {
                    Text(
                        text     = "Login to see your orders and profile",
                        color    = Color(0xFF6B7280),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                }
            }

            // ── Login button: only visible when logged out ────────────────
            if (!isLoggedIn) {
                // Clicking only forwards to onLoginClick, and this class does not change
                // isLoggedIn itself.
                Button(
                    onClick        = onLoginClick,
                    shape          = RoundedCornerShape(10.dp),
                    colors         = ButtonDefaults.buttonColors(containerColor = primaryGreen),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Text("Login", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
