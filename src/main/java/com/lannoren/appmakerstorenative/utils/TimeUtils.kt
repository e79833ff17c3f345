package com.lannoren.appmakerstorenative.utils

import java.util.Locale

object TimeUtils {

    /** Formats a duration as HH:mm:ss; hours go past 24 for longer durations. */
    fun convertMillisToTimerString(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
