/*
 * Product screen with tabs, where showTab is the only place the adapter's data is set. It runs
 * after the first load, on each tab selection, and when the activity reports new tab items through
 * onTabItemsUpdated. The first tab shows allItems, which is fetched once. The other tabs read this
 * gadget's TakeAwayTabsGadgetItems row from the database each time showTab runs. Tapping a product
 * opens its details as a child fragment.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem
import com.lannoren.appmakerstorenative.data.realm.TakeAwayTabsGadgetItems
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.activity.TakeAwayActivity
import com.lannoren.appmakerstorenative.gadgets.take_away.details.TakeAwayDetailsFragment
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle

/** Tab All is loaded from the server; New, Hot and Sale show the tab items the activity's presenter stores. */
class TakeAwayMainFragment : BaseRealmGadgetFragment(), TakeAwayActivity.TakeAwayUpdatesListener {

    /**
     * Empty until loadProducts succeeds, so the first tab shows nothing before that.
     */
    private var allItems: List<RealmTakeAwayItem> = emptyList()
    /**
     * Null before onViewCreated; showTab then takes the else branch.
     */
    private var tabLayout: TabLayout? = null
    /**
     * Set in onViewCreated; showTab reads it, so it must not run before then.
     */
    private lateinit var adapter: ProductsAdapter

    companion object {
        fun newInstance(): Fragment = TakeAwayMainFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_take_away_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ProductsAdapter(activity!!)
        adapter.setOnItemClickListener { _, item -> openDetails(item) }
        view.initList(adapter)
        val tabs = view.findViewById<TabLayout>(R.id.tabLayout)
        // Tab positions follow the order of this string array and must match the TAB_ constants
        // that showTab compares against.
        resources.getStringArray(R.array.take_away_tabs).forEach { tabs.addTab(tabs.newTab().setText(it)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Only a real selection redraws; reselecting the current tab keeps its data.
            override fun onTabSelected(tab: TabLayout.Tab) = showTab()

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabLayout = tabs
        loadProducts()
    }

    private fun loadProducts() {
        startProgress()
        val id = gadgetId
        // stopProgress is the finish callback, so progress ends whether the load worked or failed.
        spiceManager.call(activity, { it.getTakeAwayGadgetItems(id, null, null, null, null, null, null) },
                { stopProgress(false) }) {
            // A missing list becomes empty, so the adapter never receives null.
            allItems = it.items ?: emptyList()
            showTab()
        }
    }

    override fun onTabItemsUpdated() {
        showTab()
    }

    private fun showTab() {
        // Looked up on every call so that rows stored after an update are picked up. A missing row
        // gives an empty list for the stored tabs.
        val tabs = realm.where(TakeAwayTabsGadgetItems::class.java).equalTo("gadgetId", gadgetId).findFirst()
        // Example: a position equal to TAB_HOT shows the stored hot items. A position matching no
        // constant, or a null tab layout, shows allItems.
        val items: List<RealmTakeAwayItem>? = when (tabLayout?.selectedTabPosition) {
            TakeAwayActivity.TAB_NEW -> tabs?.newItems
            TakeAwayActivity.TAB_HOT -> tabs?.hotItems
            TakeAwayActivity.TAB_SALE -> tabs?.saleItems
            else -> allItems
        }
        adapter.setData(items ?: emptyList())
    }

    private fun openDetails(item: RealmTakeAwayItem) {
        val fragment = TakeAwayDetailsFragment()
        // The product id goes in the parent-id slot, which the details screen reads as the item to
        // load.
        fragment.arguments = GadgetParamBundle().apply { setParentId(item.id) }.bundle
        openChildFragment(fragment, true)
    }

    private class ProductsAdapter(context: Context) : BaseRealmAdapter<RealmTakeAwayItem>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.take_away_product_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tvTitle).text = item.name
            view.findViewById<TextView>(R.id.tvPrice).text = context.getString(R.string.take_away_price, item.price)
            val picture = view.findViewById<ImageView>(R.id.ivPicture)
            val url = item.photo?.large
            // Rows are recycled, so visibility is set on both branches; the GONE case keeps a
            // reused row from showing an old picture.
            picture.visibility = if (url == null) View.GONE else View.VISIBLE
            if (url != null) Glide.with(context).load(url).into(picture)
            // adapterPosition is read at click time, while the item passed is the one captured at
            // bind.
            view.setOnClickListener { onItemClickListener?.onItemClick(holder.adapterPosition, item) }
        }
    }
}
