/*
 * Turns a gadget key into an Intent for one of three host activities and starts it, and swaps
 * child gadget fragments into the current activity. A selection flows from onNewGadgetSelected
 * through openGadget to getStartIntent. getStartIntent packs the gadget id and parent item id into
 * a bundle and instantiates the fragment class registered for the key. It uses that instance only
 * to check whether an item should open the parent's child fragment class instead, and then picks
 * the activity by the resulting class name. If the fragment cannot be instantiated, an error toast
 * is shown and no activity is started.
 */
package com.lannoren.appmakerstorenative

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.util.Log

import com.lannoren.appmakerstorenative.data.realm.RealmLong
import com.lannoren.appmakerstorenative.fragments.OnGadgetChildFragmentInteractionListener
import com.lannoren.appmakerstorenative.fragments.OnGadgetFragmentInteractionListener
import com.lannoren.appmakerstorenative.fragments.SubGadgetFragment
import com.lannoren.appmakerstorenative.gadgets.GadgetLoader
import com.lannoren.appmakerstorenative.gadgets.GadgetParentFragment
import com.lannoren.appmakerstorenative.gadgets.poi.PoiDetailFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayMainFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.activity.TakeAwayActivity
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle
import com.lannoren.appmakerstorenative.utils.Toaster

import org.jetbrains.anko.AnkoLogger

class GadgetTransactionImpl(private val activity: FragmentActivity) : OnGadgetFragmentInteractionListener, OnGadgetChildFragmentInteractionListener, AnkoLogger {

    override fun onNewGadgetSelected(key: String, gadgetId: Long) {
        // A top-level selection opens the gadget itself, so the item id is 0 and the item flag is
        // false.
        openGadget(key, gadgetId, 0, false)
    }

    fun openGadget(key: String, gadgetId: Long, itemId: Long, isItem: Boolean) {
        val intent = getStartIntent(key, gadgetId, itemId, isItem)
        // A null intent means instantiation failed and the toast has already been shown, so
        // nothing is started.
        intent?.let {
            activity.startActivity(intent)
        }
    }

    fun getStartIntent(key: String, gadgetId: Long, itemId: Long = 0, isItem: Boolean = false): Intent? {
        var intent: Intent? = null
        try {
            val bundleBuilder = GadgetParamBundle()
            bundleBuilder.setGadgetId(gadgetId)
            bundleBuilder.setParentId(itemId)
            var fragmentName = GadgetLoader.getFragmentNameByKey(key)
            // The instance is never displayed. An unknown or non-instantiable class name throws
            // InstantiationException, which is caught below.
            val fragment = Fragment.instantiate(activity, fragmentName)
            // For items, a parent gadget is replaced by its child fragment class. If the child
            // class is null, the parent's name is kept.
            if (isItem && fragment is GadgetParentFragment) {
                val contentClass = fragment.childFragmentClass
                contentClass?.let {
                    fragmentName = contentClass.name
                }
            }
            // The comparison uses the possibly substituted name, so an item whose child class is
            // PoiDetailFragment also opens the activity without an action bar.
            if (fragmentName == PoiDetailFragment::class.java.name) {
                intent = GadgetActivityNoActionBar.getStartIntent(activity, fragmentName, bundleBuilder.bundle)
            } else if (fragmentName == TakeAwayMainFragment::class.java.name) {
                // TakeAwayActivity receives the item flag instead of a fragment name.
                intent = TakeAwayActivity.getStartIntent(activity, isItem, bundleBuilder.bundle)
            } else {
                intent = GadgetActivity.getStartIntent(activity, fragmentName, bundleBuilder.bundle)
            }
        } catch (e: Fragment.InstantiationException) {
            Toaster.showError(activity, "This gadget is not implemented yet")
            e.printStackTrace()
        }
        return intent
    }

    /**
     * Both the content pane and the subgadgets pane are replaced in one transaction, so a back
     * press restores them together.
     */
    override fun onGadgetChildSelected(fragment: Fragment, addToBackStack: Boolean, subGadgetIds: List<RealmLong>?) {
        try {
            val fragmentManager = activity.supportFragmentManager
            val ft = fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.ams_slide_from_right, R.anim.ams_fade_out, R.anim.ams_fade_in, R.anim.ams_slide_to_right)
                    .replace(R.id.container, fragment)
                    .replace(R.id.subgadgets, SubGadgetFragment.newInstance(subGadgetIds))
            if (addToBackStack) {
                // The back stack entry is named after the new fragment's class.
                ft.addToBackStack(fragment.javaClass.name)
            }
            ft.commit()
        } catch (e: Fragment.InstantiationException) {
            Toaster.showError(activity, "This gadget is not implemented yet")
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            Log.e("GadgetTransactionImpl", "Fragment already lost state")
        }
    }

}
