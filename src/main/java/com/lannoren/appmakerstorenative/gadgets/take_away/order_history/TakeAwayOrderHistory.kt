/*
 * Order history screen: on view creation it asks the server for orders over the "all" period. Each
 * order is listed with its creation date and a summary built from its total and status. The list
 * is fetched once per view and kept only in the adapter.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.order_history

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter
import com.lannoren.appmakerstorenative.data.entity.TakeAwayOrder
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.call
import com.lannoren.appmakerstorenative.gadgets.take_away.initList

import java.text.DateFormat

class TakeAwayOrderHistory : BaseRealmGadgetFragment() {

    companion object {
        private const val PERIOD_ALL = "all"

        fun newInstance(): Fragment = TakeAwayOrderHistory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.recycler_view_with_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter exists only as this local and in the RecyclerView, so the result lambda
        // binds straight to it.
        val adapter = OrdersAdapter(activity!!)
        view.initList(adapter)
        startProgress()
        // Only the "all" period is sent; stopProgress runs on both outcomes.
        spiceManager.call(activity, { it.getOrderHistory(PERIOD_ALL) }, { stopProgress(false) }) {
            // A missing orders list is shown as an empty list.
            adapter.setData(it.orders ?: emptyList())
        }
    }

    private class OrdersAdapter(context: Context) : BaseRealmAdapter<TakeAwayOrder>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val order = getItem(position)
            // The date uses the default locale and time zone, with a new formatter built on each
            // bind.
            holder.itemView.findViewById<TextView>(android.R.id.text1).text =
                    DateFormat.getDateTimeInstance().format(order.createdAt)
            holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                    context.getString(R.string.take_away_order_summary, order.total, order.status)
        }
    }
}
