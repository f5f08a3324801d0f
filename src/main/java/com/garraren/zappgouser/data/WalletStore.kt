/*
 * Holds the wallet balance in Compose state, so readers of balance see each change, and writes
 * every set and each accepted add to shared preferences; call load first, since the state starts
 * at zero.
 */
package com.garraren.zappgouser.data

import android.content.Context
import androidx.compose.runtime.mutableStateOf

/**
 * Local wallet balance, kept in Compose state and persisted in shared preferences.
 */
object WalletStore {
    private const val PREFS_NAME = "wallet_store"
    private const val KEY_BALANCE = "balance"

    private val balanceState = mutableStateOf(0.0)
    val balance: Double get() = balanceState.value

    fun load(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // An absent key yields zero, and the value is stored as a float.
        balanceState.value = prefs.getFloat(KEY_BALANCE, 0f).toDouble()
    }

    fun add(context: Context, amount: Double) {
        // Zero and negative amounts are ignored, so use set to lower the balance.
        if (amount <= 0) return
        balanceState.value = balance + amount
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putFloat(KEY_BALANCE, balance.toFloat()).apply()
    }

    fun set(context: Context, amount: Double) {
        balanceState.value = amount
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putFloat(KEY_BALANCE, balance.toFloat()).apply()
    }
}
