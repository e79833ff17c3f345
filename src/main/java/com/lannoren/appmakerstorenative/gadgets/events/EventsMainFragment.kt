/*
 * Lists a gadget's events from Realm, sorted by start time and searchable by name. The base list
 * fragment builds its adapter, query and child screen from the methods here, and opens
 * EventsDetailFragment for a chosen item. The sort item flips the order and refreshes the query.
 * Team members also get an add item that opens CreateEventFragment.
 */
package com.lannoren.appmakerstorenative.gadgets.events

import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetListFragment
import com.lannoren.appmakerstorenative.gadgets.GadgetParentFragment

import io.realm.RealmResults
import io.realm.Sort

class EventsMainFragment : BaseRealmGadgetListFragment<RealmEventsItem>(), GadgetParentFragment {

    /**
     * Starts descending, so the latest startAt comes first. It is read on each findAllAsync call.
     */
    private var currentSort: Sort = Sort.DESCENDING

    override fun getNewAdapter(): BaseRealmAdapter<RealmEventsItem> {
        return EventsMainAdapter(activity)
    }

    override fun getRealmClass(): Class<RealmEventsItem> {
        return RealmEventsItem::class.java
    }

    override fun findAllAsync(): RealmResults<RealmEventsItem> {
        // currentSort is read at call time, which is why sortItems changes it before calling
        // updateAdapterQuery.
        return realmQuery.sort("startAt", currentSort).findAllAsync()
    }

    override fun getSearchableField(): String? {
        return "name"
    }

    override fun getChildFragment(item: RealmEventsItem): Fragment {
        // Returns a new detail fragment with no arguments; the item is not used here.
        return EventsDetailFragment()
    }

    override fun getChildFragmentClass(): Class<out Fragment> {
        return EventsDetailFragment::class.java
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.events_main_menu, menu)
        val realmUser = RealmUser.getUser()
        // The add item is shown only when a user exists, that user is a team member, and the menu
        // is non-null.
        if (realmUser != null && realmUser.isTeamMember && menu != null) {
            menu.findItem(R.id.menu_item_add_event)?.isVisible = true
        }

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Unknown items go to the superclass, so back navigation and other base items keep
        // working.
        return when (item?.itemId) {
            R.id.menu_item_sort_events -> {
                sortItems(item)
                true
            }
            R.id.menu_item_add_event -> {
                createEventItem()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun sortItems(item: MenuItem?) {
        // Toggles the direction and sets the icon to match the new order.
        if (currentSort == Sort.ASCENDING) {
            currentSort = Sort.DESCENDING
            item?.setIcon(R.drawable.ic_descending_sort)
        } else {
            currentSort = Sort.ASCENDING
            item?.setIcon(R.drawable.ic_ascending_sort)
        }
        updateAdapterQuery()
    }

    private fun createEventItem() {
        // Passes 0 as the parent id, where the detail screen's edit action passes the event's own
        // id.
        val fragment = CreateEventFragment.newInstance(gadgetId, 0)
        openChildFragment(fragment, true)
    }

}
