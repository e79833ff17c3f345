/*
 * Cart screen: loads the device's cart for the gadget, lists each line with its quantity and
 * price, shows the total and passes the item count to the activity's badge. Each line's remove
 * button sends a removal request. On success the whole cart is reloaded from the server rather
 * than edited locally. An Android id generated at each call serves as the token for both requests.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.cart

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter
import com.lannoren.appmakerstorenative.data.entity.TakeAwayOrder
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.activity.TakeAwayActivityView
import com.lannoren.appmakerstorenative.gadgets.take_away.call
import com.lannoren.appmakerstorenative.gadgets.take_away.initList
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter

class TakeAwayCartFragment : BaseRealmGadgetFragment() {

    private lateinit var adapter: LinesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_take_away_cart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! assumes the fragment is attached when its view is created.
        adapter = LinesAdapter(activity!!)
        adapter.setOnItemClickListener { _, line -> remove(line) }
        view.initList(adapter)
        loadCart()
    }

    private fun loadCart() {
        startProgress()
        val gadgetId = gadgetId
        val token = AndroidIdDeviceParameter.generateAndroidId(activity)
        // Progress stops when the load ends, whether it succeeded or not.
        spiceManager.call(activity, { it.takeAwayShowCartItems(gadgetId, token) }, { stopProgress(false) }) { order ->
            adapter.setData(order.items ?: emptyList())
            // view is null if the screen is gone by the time the answer arrives; the safe call
            // then skips the total.
            view?.findViewById<TextView>(R.id.tvTotal)?.text = getString(R.string.take_away_total, order.total)
            (activity as? TakeAwayActivityView)?.updateBottomBarBadge(order.itemsCount)
        }
    }

    private fun remove(line: TakeAwayOrder.Line) {
        startProgress()
        val gadgetId = gadgetId
        val token = AndroidIdDeviceParameter.generateAndroidId(activity)
        // Progress is stopped here only on failure. On success it stays on while loadCart runs
        // again, and loadCart's own finish callback stops it.
        spiceManager.call(activity, { it.takeAwayRemoveItemFromCart(gadgetId, line.itemType, line.id, token) },
                { if (!it) stopProgress(false) }) { loadCart() }
    }

    private class LinesAdapter(context: Context) : BaseRealmAdapter<TakeAwayOrder.Line>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.take_away_cart_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val line = getItem(position)
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tvTitle).text = line.name
            view.findViewById<TextView>(R.id.tvQuantity).text = context.getString(R.string.take_away_quantity, line.quantity)
            view.findViewById<TextView>(R.id.tvPrice).text = context.getString(R.string.take_away_price, line.price)
            view.findViewById<View>(R.id.btnRemove).setOnClickListener {
                // The click goes through the adapter's item listener, which the fragment set to
                // remove, so only the button triggers a removal.
                onItemClickListener?.onItemClick(holder.adapterPosition, line)
            }
        }
    }
}
