package com.garraren.zappgouser.ui.navigation

import android.content.Context

/**
 * The stored part of a logout: removes the saved auth token. Suspends, so callers run it in a
 * coroutine; the session and the API client's token are cleared by the caller beforehand.
 */
internal suspend fun logoutInBackground(ctx: Context) { clearAuthToken(ctx) }
