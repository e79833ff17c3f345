/*
 * Shows a stored RSS feed for one gadget and parent, and refreshes it from the network. Realm is
 * the single source of the list: a live async query feeds the adapter, and a change listener
 * redraws the rows whenever the data changes. A network load replaces this gadget's stored items
 * in one transaction and keeps their favorite marks; the commit then reaches the screen through
 * that listener. The adapter and the first load are set up only once per fragment instance. The
 * listener is removed when the view is destroyed.
 */
package com.lannoren.appmakerstorenative.fragments.rss

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.realm.RssItem
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment
import com.lannoren.appmakerstorenative.utils.CheckInternetConnection
import com.lannoren.appmakerstorenative.utils.Toaster
import com.lannoren.appmakerstorenative.view.ActionBarUtils

import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort

import kotlinx.android.synthetic.main.recycler_view_with_progress.*

/**
 * Screen of list rss
 * */
class RssListFragment : BaseRealmGadgetFragment() {

    // Live async query results; the adapter reads rows from them and the change listener redraws
    // when they update.
    private var rssResults: RealmResults<RssItem>? = null
    // Survives view recreation on the same fragment instance; its null check in onViewCreated
    // decides whether a network load starts.
    private var adapter: RssAdapter? = null

    companion object {
        val ARG_TITLE = "arg_title"
        val ARG_URL = "arg_url"
        /**
         * The title goes to the action bar in onActivityCreated; a null or empty url makes loadRss
         * do nothing.
         */
        fun newInstance(title: String, url: String?): RssListFragment {
            val bundle = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_URL, url)
            }
            return RssListFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recycler_view_with_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        recyclerView.layoutManager = LinearLayoutManager(activity)

        // findAllAsync returns results that start empty and fill in later, which is reported
        // through the change listener below.
        rssResults = realm.where(RssItem::class.java)
                .equalTo("gadgetId", gadgetId)
                .equalTo("parentId", parentId)
                .sort("pubDateMillis", Sort.DESCENDING)
                .findAllAsync()

        // Only the first view creation builds the adapter and fetches the feed; a rebuilt view on
        // the same instance reuses the adapter without reloading.
        if (adapter == null) {
            adapter = RssAdapter(activity!!)
            adapter?.setOnItemClick { openDetailsFragment(it) }
            adapter?.setRssItems(rssResults)
            loadRss()
        }

        initFavorites()

        recyclerView.adapter = adapter
        rssResults?.addChangeListener(object : RealmChangeListener<RealmResults<RssItem>> {
            override fun onChange(t: RealmResults<RssItem>) {
                // Progress stops here only once results are non-empty; an empty feed is handled by
                // onSuccess or the error path instead.
                if (!t.isEmpty()) stopProgress(false)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun openDetailsFragment(item: RssItem) {
        // copyFromRealm gives the details screen a detached copy, independent of this fragment's
        // realm instance.
        openChildFragment(RssDetailsFragment.newInstance(realm.copyFromRealm(item)), true)
    }

    private fun initFavorites() {
        if (adapter != null) {
            // Collects favorite ids from every stored item, not only this gadget's, so the adapter
            // can mark them.
            val favorites = realm.where(RssItem::class.java)
                    .equalTo("favorite", true)
                    .findAll()
                    .map { it.id }
            adapter?.setFavorites(favorites)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ActionBarUtils.setTitle(activity, arguments!!.getString(ARG_TITLE))
    }

    private fun loadRss() {
        val url = arguments?.getString(ARG_URL)
        // With no connection or no url, no request is made and progress never starts; the list
        // shows only stored items.
        if (CheckInternetConnection.isConnected(activity) && !TextUtils.isEmpty(url)) {
            startProgress()
            val disposable = RssReader()
                    .getObservable(url)
                    .subscribe({ onSuccess(it) },
                            {
                                it.printStackTrace()
                                // The error can arrive after the fragment is detached, so UI calls
                                // are skipped then.
                                if (activity != null) {
                                    stopProgress(true)
                                    Toaster.showError(activity, getString(R.string.error_read_rss))
                                }
                            })
            addDisposable(disposable)
        }
    }

    private fun onSuccess(rssItems: List<RssItem>) {
        // An empty feed ends progress with the same flag the error path uses.
        stopProgress(rssItems.isEmpty())
        realm.executeTransaction {
            // Favorite ids are read before the delete below, since the marks would be lost with
            // the deleted rows.
            val favorites = it.where(RssItem::class.java)
                    .equalTo("favorite", true)
                    .findAll()
                    .map { it.id }
            rssItems.forEach {
                it.gadgetId = gadgetId
                it.parentId = parentId
                it.favorite = favorites.contains(it.id)
            }
            //replace the stored items of this gadget with the loaded ones, keeping the favorite marks
            it.where(RssItem::class.java)
                    .equalTo("gadgetId", gadgetId)
                    .equalTo("parentId", parentId)
                    .findAll()
                    .deleteAllFromRealm()
            // Committing this transaction fires the change listener, which redraws the list.
            it.insertOrUpdate(rssItems)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.rss_list_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_item_favorite -> {
                openFavoritesFragment()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openFavoritesFragment() {
        openChildFragment(RssFavoritesFragment.newInstance(), true)
    }

    override fun onDestroyView() {
        // Removes the listener so the async results stop calling into the destroyed view.
        rssResults?.removeAllChangeListeners()
        super.onDestroyView()
    }

}
