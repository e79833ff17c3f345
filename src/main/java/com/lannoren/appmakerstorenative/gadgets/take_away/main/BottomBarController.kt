/*
 * Drives the take-away bottom bar. All three buttons share one click listener, and setSelection
 * marks only the given id as selected. The selection is kept across re-creation through the saved
 * state. The controller also shows or hides the whole bar and the cart badge.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.main

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lannoren.appmakerstorenative.R

class BottomBarController(private val activity: Activity, private val clickListener: View.OnClickListener) {

    private val buttonIds = intArrayOf(R.id.btnProducts, R.id.btnCart, R.id.btnHistory)
    private var selectedId = R.id.btnProducts

    fun onCreate(savedInstanceState: Bundle?) {
        buttonIds.forEach { activity.findViewById<View>(it).setOnClickListener(clickListener) }
        // Must run after the activity's layout is set. A saved id takes precedence over the
        // default products button.
        setSelection(savedInstanceState?.getInt(KEY_SELECTED_ID) ?: selectedId)
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_SELECTED_ID, selectedId)
    }

    fun setSelection(id: Int) {
        selectedId = id
        buttonIds.forEach { activity.findViewById<View>(it).isSelected = it == id }
    }

    fun setVisible(visible: Boolean) {
        activity.findViewById<View>(R.id.bottomBar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateBadgeCount(count: Int) {
        val badge = activity.findViewById<TextView>(R.id.tvCartBadge)
        badge.text = count.toString()
        // A count of 0 or less hides the badge; its text is updated either way.
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    // The bar has no FFG styling.
    fun applyFFG(apply: Boolean) {
    }

    companion object {
        private const val KEY_SELECTED_ID = "take_away_selected_tab"
    }
}
