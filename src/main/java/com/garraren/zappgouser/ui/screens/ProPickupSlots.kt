package com.garraren.zappgouser.ui.screens

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The next four one-hour pickup slots of the scheduled tier, starting at the next full hour, e.g.
 * "Today 3:00 PM - 4:00 PM"; a slot starting after midnight is labelled "Tomorrow".
 */
internal fun proPickupSlots(now: Calendar = Calendar.getInstance()): List<String> {
    val format = SimpleDateFormat("h:mm a", Locale.ENGLISH)
    val today = now.get(Calendar.DAY_OF_YEAR)
    val start = (now.clone() as Calendar).apply {
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.HOUR_OF_DAY, 1)
    }
    return (0 until 4).map { i ->
        val from = (start.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, i) }
        val to = (from.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 1) }
        val day = if (from.get(Calendar.DAY_OF_YEAR) == today) "Today" else "Tomorrow"
        "$day ${format.format(from.time)} - ${format.format(to.time)}"
    }
}
