package com.garraren.zappgouser.data

import android.content.Context

/**
 * Remembered launch targets of the app's navigation, kept in shared preferences; each clear call
 * forgets one of them.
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
