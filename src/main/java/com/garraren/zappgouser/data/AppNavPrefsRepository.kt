package com.garraren.zappgouser.data

import android.content.Context

/**
 * Launch targets (quiz, moment, watch, task) kept in shared preferences under "app_nav_prefs".
 * Nothing in this app writes them; account deletion clears each, so none outlives the account.
 */
object AppNavPrefsRepository {
    private const val PREFS_NAME = "app_nav_prefs"

    fun clearQuizLaunch(context: Context) = clear(context, "quiz_launch")

    fun clearMomentLaunch(context: Context) = clear(context, "moment_launch")

    fun clearWatchLaunch(context: Context) = clear(context, "watch_launch")

    fun clearTaskLaunch(context: Context) = clear(context, "task_launch")

    private fun clear(context: Context, key: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
