/*
 * Shows one event of a gadget and its guest list. The fragment reads the gadget settings, marks
 * the event as no longer new, builds the adapter, then runs an async Realm query for the event
 * that matches gadgetId and parentId. Each result change copies the event, fills the adapter and
 * title, and asks the server for guest statuses. The menu opens the attend dialog, the calendar
 * insert screen or the edit screen. The attend and refuse callbacks reload the statuses and show
 * or hide the add-to-calendar item, and onDestroyView removes the query's listeners.
 */
package com.lannoren.appmakerstorenative.gadgets.events

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.lannoren.appmakerstorenative.GadgetUpdateService
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.entity.EventsAllAttendsResponse
import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse
import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse.EventsCheckGuestStatusResponseList
import com.lannoren.appmakerstorenative.data.entity.EventsRefuseAttendResponse
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener
import com.lannoren.appmakerstorenative.data.network.request.EventsAllAttendsRequest
import com.lannoren.appmakerstorenative.data.network.request.EventsCheckStatusRequest
import com.lannoren.appmakerstorenative.data.network.request.EventsRefusedAttendRequest
import com.lannoren.appmakerstorenative.data.realm.EventStatus
import com.lannoren.appmakerstorenative.data.realm.RealmGadget
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment
import com.lannoren.appmakerstorenative.utils.IntentUtils
import com.lannoren.appmakerstorenative.view.ActionBarUtils

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults

class EventsDetailFragment : BaseRealmGadgetFragment(), EventsAttendDialogFragment.AttendeeActionsListener, EventsStatusAdapter.EventsRefusedListener {
    private var recyclerView: RecyclerView? = null
    /**
     * Copied from the gadget settings in initSettings. When true, the add-to-calendar item is
     * shown from the start instead of the attend item, and the adapter receives the flag too.
     */
    private var mHideAttendButton: Boolean = false
    /**
     * Detached copy made in setViews, and null until the query returns a row, which is why
     * addToCalendar and onAttendeeCreated check it first.
     */
    private var mEventsItem: RealmEventsItem? = null
    private var mAdapter: EventsStatusAdapter? = null
    /**
     * Chooses which server request loadCheckStatusRequest sends, and is also passed to the
     * adapter.
     */
    private var mShowAllUsers: Boolean = false
    /**
     * Kept so later server responses can show or hide the item. It is null until
     * onCreateOptionsMenu runs, hence the null checks before each use.
     */
    private var mMenuItemAddToCalendar: MenuItem? = null
    /**
     * Held in a field so its change listener can be removed in onDestroyView.
     */
    private var mEventsResults: RealmResults<RealmEventsItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_gadget_events_detail, container, false)
        recyclerView = root.findViewById(R.id.list) as RecyclerView
        // Must run before initAdapter, because the adapter constructor takes both flags and would
        // otherwise get their false defaults.
        initSettings()
        removeNewStatus()
        initAdapter()
        mEventsResults = realm.where(RealmEventsItem::class.java)
                .equalTo("gadgetId", gadgetId)
                .equalTo("id", parentId)
                .findAllAsync()
        // Fires when the async query first completes and again on each later change to the
        // matching row, so setViews and its server request can run many times.
        mEventsResults!!.addChangeListener(RealmChangeListener<RealmResults<RealmEventsItem>> { setViews() })
        return root
    }

    private fun initAdapter() {
        mAdapter = EventsStatusAdapter(activity, mShowAllUsers, mHideAttendButton)
        mAdapter!!.setRefusedListener(this)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        recyclerView!!.adapter = mAdapter
    }

    private fun initSettings() {
        val settings = gadgetSettings
        if (settings != null) {
            mHideAttendButton = settings.isHideAttendButton
            mShowAllUsers = settings.isShowAllUsers
        }
    }

    private fun setViews() {
        if (mEventsResults!!.size > 0) {
            // copyFromRealm gives an unmanaged object, so later Realm writes do not change the
            // copy the adapter and menu actions read.
            mEventsItem = realm.copyFromRealm(mEventsResults!!.first()!!)
            stopProgress(false)
            mAdapter!!.setEventsItem(mEventsItem)
            mAdapter!!.setPeopleCount(mEventsItem!!.attendsCount)
            ActionBarUtils.setTitle(activity, mEventsItem!!.name)
            loadCheckStatusRequest()
        } else {
            // No row yet: start the update service and show progress. When the row is written, the
            // listener calls setViews again.
            GadgetUpdateService.start(activity!!)
            startProgress()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater!!.inflate(R.menu.events_menu, menu)
        val menuItemAttend = menu!!.findItem(R.id.events_attend)
        mMenuItemAddToCalendar = menu.findItem(R.id.events_add_to_calendar)
        // With attending hidden, the calendar item is shown at once. Otherwise only the attend
        // item is made visible here, and the calendar item waits for setData to find an invitation
        // or for an auto-approved attend.
        if (mHideAttendButton) {
            mMenuItemAddToCalendar!!.isVisible = true
        } else {
            menuItemAttend.isVisible = true
        }
        if (RealmUser.isUserTeamMember()) {
            val item = menu.findItem(R.id.menu_item_edit_event)
            item.isVisible = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> activity?.onBackPressed()
            R.id.events_add_to_calendar -> addToCalendar()
            // This fragment is passed as the listener, so the dialog reports back through
            // onAttendeeCreated.
            R.id.events_attend -> EventsAttendDialogFragment.newInstance(gadgetId, parentId, this)
                    .show(fragmentManager, EventsAttendDialogFragment.TAG)
            R.id.menu_item_edit_event -> editEventItem()
        }
        // Returns true for every item, unknown ones included, so none reach the superclass.
        return true
    }

    private fun editEventItem() {
        val fragment = CreateEventFragment.newInstance(gadgetId, parentId)
        openChildFragment(fragment, true)
    }

    private fun addToCalendar() {
        // Does nothing until the event has been loaded.
        if (mEventsItem != null) {
            val intent = Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mEventsItem!!.startAtMillis)
                    .putExtra(CalendarContract.Events.TITLE, mEventsItem!!.name)
                    .putExtra(CalendarContract.Events.DESCRIPTION, mEventsItem!!.description)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, mEventsItem!!.address)
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            IntentUtils.startIntent(activity, intent)
        }
    }

    // Marks this event as seen and refreshes the gadget's counter of new events.
    private fun removeNewStatus() {
        // Runs on a background Realm instance, it. The new-event count is taken after this event's
        // flag is cleared in the same transaction. For example, 3 new events become an eventsCount
        // of 2. If no status row exists, the count is still recomputed.
        realm.executeTransactionAsync(Realm.Transaction {
            val status = it.where(EventStatus::class.java).equalTo("id", parentId).findFirst()
            status?.isNew = false
            val statusCount = it.where(EventStatus::class.java).equalTo("gadgetId", gadgetId).equalTo("isNew", true).count()
            val gadget = it.where(RealmGadget::class.java).equalTo("id", gadgetId).findFirst()
            gadget?.eventsCount = statusCount
        })
    }

    /**
     * The all-attends response carries the guest list and a participants total that replaces the
     * count from the event. The check-status response carries only the list, so the count from
     * setViews stays.
     */
    private fun loadCheckStatusRequest() {
        if (mShowAllUsers) {
            spiceManager.execute(EventsAllAttendsRequest(activity, gadgetId, parentId), object : BaseErrorRequestListener<EventsAllAttendsResponse>(activity) {

                override fun onRequestSuccess(eventsAllAttendsResponse: EventsAllAttendsResponse?) {
                    if (eventsAllAttendsResponse != null) {
                        setData(eventsAllAttendsResponse.eventsCheckGuestStatusResponseList)
                        mAdapter!!.setPeopleCount(eventsAllAttendsResponse.participants)
                    }
                }
            })
        } else {
            spiceManager.execute(EventsCheckStatusRequest(activity, gadgetId, parentId), object : BaseErrorRequestListener<EventsCheckGuestStatusResponseList>(activity) {

                override fun onRequestSuccess(eventsCheckGuestStatusResponses: EventsCheckGuestStatusResponseList?) {
                    if (eventsCheckGuestStatusResponses != null) {
                        setData(eventsCheckGuestStatusResponses)
                    }
                }
            })
        }
    }


    private fun setData(eventsCheckGuestStatusResponse: EventsCheckGuestStatusResponseList) {
        // Shows the calendar item on the first invited status and stops. This loop never hides it.
        for (status in eventsCheckGuestStatusResponse) {
            if (status.isInvited) {
                if (mMenuItemAddToCalendar != null) {
                    mMenuItemAddToCalendar!!.isVisible = true
                }
                break
            }
        }
        mAdapter!!.setData(eventsCheckGuestStatusResponse)
    }

    override fun onAttendeeCreated() {
        // For auto-approved events the new attendee is counted locally before the reload.
        // Otherwise, or while the event is still loading, the count is left as it is.
        if (mEventsItem?.isAutoApprove == true) {
            if (mMenuItemAddToCalendar != null) {
                mMenuItemAddToCalendar!!.isVisible = true
            }
            // Bumps the shown count, e.g. 5 to 6, without waiting for the server. The reload below
            // may then replace it.
            mAdapter!!.setPeopleCount(mAdapter!!.getPeopleCount() + 1)
        }
        loadCheckStatusRequest()
    }

    override fun onDestroyView() {
        if (mEventsResults != null) {
            // Without this, setViews could still run after the view and adapter are gone.
            mEventsResults!!.removeAllChangeListeners()
        }
        super.onDestroyView()
    }

    override fun refusedAttend(response: EventsCheckGuestStatusResponse) {
        // The id comes from the adapter row whose refuse action was used.
        val request = EventsRefusedAttendRequest(activity, gadgetId, response.id)
        spiceManager.execute(request, object : BaseErrorRequestListener<EventsRefuseAttendResponse>(activity) {
            override fun onRequestSuccess(eventsRefuseAttendResponse: EventsRefuseAttendResponse?) {
                // The reload is async, so the hide below happens first. A later setData can show
                // the item again if any status is still invited.
                loadCheckStatusRequest()
                if (mMenuItemAddToCalendar != null) {
                    mMenuItemAddToCalendar!!.isVisible = false
                }
            }
        })
    }
}
