/*
 * Details screen for one take-away item, whose id comes from parentId as set by the product list.
 * The item is fetched from the server when the view is created. The add button sends the item for
 * the device's cart. On success it updates the activity's badge from the returned count and shows
 * a short confirmation.
 */
package com.lannoren.appmakerstorenative.gadgets.take_away.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartEntity
import com.lannoren.appmakerstorenative.data.gadget_item.RealmTakeAwayItem
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment
import com.lannoren.appmakerstorenative.gadgets.take_away.activity.TakeAwayActivityView
import com.lannoren.appmakerstorenative.gadgets.take_away.call
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter
import com.lannoren.appmakerstorenative.utils.Toaster

class TakeAwayDetailsFragment : BaseRealmGadgetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_take_away_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button works before the item arrives, because adding needs only parentId, not the
        // loaded item.
        view.findViewById<View>(R.id.btnAddToCart).setOnClickListener { addToCart() }
        startProgress()
        val gadgetId = gadgetId
        val itemId = parentId
        spiceManager.call(activity, { it.getTakeAwayGadgetItem(gadgetId, itemId) }, { stopProgress(false) }) { showItem(it) }
    }

    private fun showItem(item: RealmTakeAwayItem) {
        // Returns if the view is gone by the time the answer arrives.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvTitle).text = item.name
        view.findViewById<TextView>(R.id.tvPrice).text = getString(R.string.take_away_price, item.price)
        view.findViewById<TextView>(R.id.tvDescription).text = item.description
        // Without an original photo, the picture view keeps whatever the layout gives it.
        item.photo?.original?.let { Glide.with(this).load(it).into(view.findViewById<ImageView>(R.id.ivPicture)) }
    }

    private fun addToCart() {
        startProgress()
        val gadgetId = gadgetId
        val entity = TakeAwayAddToCartEntity(AndroidIdDeviceParameter.generateAndroidId(activity), parentId, 1)
        spiceManager.call(activity, { it.takeAwayAddToCart(gadgetId, entity) }, { stopProgress(false) }) {
            (activity as? TakeAwayActivityView)?.updateBottomBarBadge(it.itemsCount)
            Toaster.showShort(activity, getString(R.string.take_away_added_to_cart))
        }
    }
}
