package com.lannoren.appmakerstorenative.utils

import android.content.Context
import android.view.ContextThemeWrapper

import com.lannoren.appmakerstorenative.R

/**
 * The app's theme colours, read once from the application's theme.
 */
object AppThemeUtils {

    private var backgroundColor = 0

    /**
     * Called by the application at start: keeps the colorPrimary of the manifest's application theme.
     */
    fun init(context: Context) {
        val themed = ContextThemeWrapper(context, context.applicationInfo.theme)
        val attrs = themed.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
        backgroundColor = attrs.getColor(0, 0)
        attrs.recycle()
    }

    fun getBackgroundColor(): Int = backgroundColor
}
