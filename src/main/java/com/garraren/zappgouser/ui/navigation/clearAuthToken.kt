/*
 * Suspending wrapper that removes the stored auth token through AuthTokenStore.
 */
package com.garraren.zappgouser.ui.navigation

import android.content.Context
import com.garraren.zappgouser.data.AuthTokenStore

internal suspend fun clearAuthToken(ctx: Context) { AuthTokenStore.clearToken(ctx) }
