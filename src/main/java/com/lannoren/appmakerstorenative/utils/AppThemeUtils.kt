/*
 * Caches the app theme's colorPrimary as the background color. init must run before
 * getBackgroundColor; until then, or if the theme lacks the attribute, the color is 0.
 */
package com.lannoren.appmakerstorenative.utils

import android.content.Context
import android.view.ContextThemeWrapper

import com.lannoren.appmakerstorenative.R

object AppThemeUtils {

    private var backgroundColor = 0

    /** Called by the application at start. */
    fun init(context: Context) {
        val themed = ContextThemeWrapper(context, context.applicationInfo.theme)
        val attrs = themed.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
        backgroundColor = attrs.getColor(0, 0)
        attrs.recycle()
    }

    fun getBackgroundColor(): Int = backgroundColor
}
