package com.lannoren.appmakerstorenative.gadgets.take_away.activity

import com.lannoren.appmakerstorenative.data.network.AppSpiceManager
import com.lannoren.appmakerstorenative.data.realm.RealmGadget

/**
 * What the take-away presenter and screens ask of the take-away activity.
 */
interface TakeAwayActivityView {
    val singleThreadSpiceManager: AppSpiceManager

    fun updateBottomBarBadge(count: Int)

    fun populateTabsItems()

    fun showProgress(show: Boolean)

    fun initGadget(gadget: RealmGadget)
}
