/*
 * Holds the attached view and casts it to Activity to read the gadget id from the launching
 * intent. Network calls go through the view's single-thread spice manager. viewIsReady shows the
 * stored gadget and the cart badge count. onMainFragmentLoaded fetches the tab items, stores them
 * under the gadget id and asks the view to refresh its tabs. attachView must come first.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.activity

import android.app.Activity

import com.lannoren.appmakerstorenative.BaseGadgetActivity
import com.lannoren.appmakerstorenative.data.realm.RealmGadget
import com.lannoren.appmakerstorenative.gadgets.take_away.call
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle

import io.realm.Realm

class TakeAwayActivityPresenter : TakeAwayActivityMvpPresenter {

    private var view: TakeAwayActivityView? = null

    /**
     * Throws when no view is attached or the view is not an Activity.
     */
    private val activity: Activity
        get() = view as Activity

    private val gadgetId: Long
        get() = GadgetParamBundle.getGadgetId(activity.intent.getBundleExtra(BaseGadgetActivity.BUNDLE))

    override fun attachView(view: TakeAwayActivityView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun viewIsReady() {
        val realm = Realm.getDefaultInstance()
        realm.where(RealmGadget::class.java).equalTo("id", gadgetId).findFirst()?.let { view?.initGadget(it) }
        realm.close()
        val id = gadgetId
        val token = AndroidIdDeviceParameter.generateAndroidId(activity)
        view?.singleThreadSpiceManager?.call(activity, { it.takeAwayShowCartItems(id, token) }) {
            view?.updateBottomBarBadge(it.itemsCount)
        }
    }

    override fun onMainFragmentLoaded() {
        val id = gadgetId
        view?.singleThreadSpiceManager?.call(activity, { it.getTakeAwayTabsItems(id) }) { tabs ->
            tabs.setGadgetId(id)
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction { it.insertOrUpdate(tabs) }
            realm.close()
            view?.populateTabsItems()
        }
    }
}
