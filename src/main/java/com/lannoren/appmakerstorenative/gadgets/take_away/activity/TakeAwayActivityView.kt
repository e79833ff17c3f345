/*
 * Operations the presenter calls on the take-away activity: badge count, tab refresh, progress,
 * gadget display and its network queue.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.activity

import com.lannoren.appmakerstorenative.data.network.AppSpiceManager
import com.lannoren.appmakerstorenative.data.realm.RealmGadget

interface TakeAwayActivityView {
    val singleThreadSpiceManager: AppSpiceManager

    fun updateBottomBarBadge(count: Int)

    fun populateTabsItems()

    fun showProgress(show: Boolean)

    fun initGadget(gadget: RealmGadget)
}
