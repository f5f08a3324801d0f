package com.garraren.zappgouser.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garraren.zappgouser.data.AddressStore
import com.garraren.zappgouser.data.UserSession
import com.garraren.zappgouser.data.WalletStore
import com.garraren.zappgouser.util.MoneyFormat

/**
 * Profile tab: header, wallet, orders and wishlist, saved addresses, policies and links, logout.
 * Callbacks a caller leaves out do nothing. Help & Support dials through ProfileLinksSection.
 * Notifications, Privacy Policy and ZappGo Pro rows show only when their callback is given.
 */
@Composable
fun ProfileScreen(
    onLogout: () -> Unit = EmptyAction,
    onOrdersClick: () -> Unit = EmptyAction,
    onHelpSupportClick: () -> Unit = EmptyAction,
    onWishlistClick: () -> Unit = EmptyAction,
    onSavedAddressesClick: () -> Unit = EmptyAction,
    onAddBalanceClick: () -> Unit = EmptyAction,
    onTermsClick: () -> Unit = EmptyAction,
    onCancellationClick: () -> Unit = EmptyAction,
    onDeleteAccountClick: () -> Unit = EmptyAction,
    onLoginClick: () -> Unit = EmptyAction,
    onNotificationsClick: (() -> Unit)? = null,
    onPrivacyPolicyClick: (() -> Unit)? = null,
    onProClick: (() -> Unit)? = null
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val primaryGreen = Color(0xFF0B7A43)
    val lightGreen = Color(0xFFEAF6EC)
    val isLoggedIn = UserSession.isLoggedIn
    val displayName = if (isLoggedIn) UserSession.userName ?: "" else "Guest"
    val displayPhone = UserSession.userPhone ?: ""

    // The address count below reads AddressStore, so the list is loaded for a signed-in user, and
    // the wallet balance follows the server's.
    LaunchedEffect(isLoggedIn) {
        WalletStore.load(ctx)
        if (isLoggedIn) AddressStore.loadAddresses(scope, ctx)
        syncWalletBalance(ctx)
    }

    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC)).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        ProfileHeaderContent(lightGreen, isLoggedIn, primaryGreen, onLoginClick, ctx, displayName, displayPhone)()

        ProfileCard {
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = WalletClickAction(onAddBalanceClick)).padding(20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("Wallet balance", color = Color(0xFF6B7280), fontSize = 13.sp)
                    Text(MoneyFormat.rupees(WalletStore.balance), color = Color(0xFF1F2937), fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                }
                Text("Add Money", color = primaryGreen, fontWeight = FontWeight.Bold)
            }
        }

        ProfileCard {
            ProfileItem(Icons.Outlined.Receipt, "Your Orders", "Track, rate and view orders", onOrdersClick, primaryGreen)
            ItemDivider()
            ProfileItem(Icons.Outlined.FavoriteBorder, "Wishlist", "Products you saved", onWishlistClick, Color(0xFFEF4444))
            if (isLoggedIn) {
                ItemDivider()
                SavedAddressesSection(onSavedAddressesClick)
            }
            onNotificationsClick?.let {
                ItemDivider()
                ProfileItem(Icons.Outlined.Notifications, "Notifications", "Offers and order updates", it, Color(0xFFF59E0B))
            }
            onProClick?.let {
                ItemDivider()
                ProfileItem(Icons.Outlined.LocalShipping, "ZappGo Pro", "Send a package across the city", it, primaryGreen)
            }
        }

        ProfileCard {
            ProfileItem(Icons.Outlined.Description, "Refund & Cancellation", "Cancellation policy", onCancellationClick, Color(0xFF0EA5E9))
            ItemDivider()
            onPrivacyPolicyClick?.let {
                ProfileItem(Icons.Outlined.Lock, "Privacy Policy", "How we use your data", it, Color(0xFF6366F1))
                ItemDivider()
            }
            ProfileLinksSection(primaryGreen, onTermsClick, isLoggedIn, onDeleteAccountClick, ctx)
        }

        if (isLoggedIn) {
            OutlinedButton(
                onClick = onLogout,
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            ) {
                Text("Logout", color = Color(0xFFDC2626), fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun ProfileCard(content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        content = content
    )
}
