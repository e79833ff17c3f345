/*
 * Runs in one of two modes chosen by the type argument. It reads the gadget's channel records from
 * Realm, then either shows them as rows or fetches videos for one or all of those channels over
 * the network and shows those. Both modes build a list of Row values (title, optional thumbnail
 * and click action) and pass it to showRows, which sets a fresh adapter over that list. Opening a
 * channel replaces the R.id.container fragment with a new instance in video mode whose parent id
 * is the channel id.
 */
package com.lannoren.appmakerstorenative.gadgets.aparat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lannoren.appmakerstorenative.R
import com.lannoren.appmakerstorenative.data.gadget_item.RealmAparatItem
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener
import com.lannoren.appmakerstorenative.data.network.BaseRequest
import com.lannoren.appmakerstorenative.data.network.LannorenApi
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle

import kotlinx.android.synthetic.main.recycler_view_with_progress.*

/**
 * Type "channel" lists the gadget's channels; a tap pushes that channel's videos on the back stack.
 * Type "video" lists the videos of the channel given as parent id, or of all channels without one;
 * a tap opens the video's page.
 */
class AparatListFragment : BaseRealmGadgetFragment() {

    companion object {
        private const val ARG_TYPE = "arg_type"

        /**
         * The only place the type is set. Any value other than "channel", or none at all, gives
         * video mode.
         */
        fun newInstance(gadgetId: Long, parentId: Long, type: String): Fragment {
            val params = GadgetParamBundle()
            params.setGadgetId(gadgetId)
            params.setParentId(parentId)
            params.bundle.putString(ARG_TYPE, type)
            return AparatListFragment().apply { arguments = params.bundle }
        }
    }

    // Each row carries its own click action, so the one adapter serves both channels and videos.
    private class Row(val title: String?, val thumbnail: String?, val onClick: () -> Unit)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recycler_view_with_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // Channels are needed in both modes: as the rows themselves, or as the id list when there
        // is no parent.
        val channels = realm.where(RealmAparatItem::class.java).equalTo("gadgetId", gadgetId).findAll()
        if (arguments?.getString(ARG_TYPE) == "channel") {
            showRows(channels.map { channel -> Row(channel.title, null) { openChannel(channel.id) } })
        } else {
            // Parent id zero means all channels, so channels 3 and 5 with no parent give requests
            // for 3 and then 5. A channel opened from the list arrives with its id as parent.
            loadVideos(if (parentId != 0L) listOf(parentId) else channels.map { it.id })
        }
    }

    private fun openChannel(channelId: Long) {
        // Uses this fragment's own manager rather than openChildFragment. It replaces the
        // container directly and adds to the back stack, so Back returns to the channel list.
        fragmentManager!!.beginTransaction()
                .replace(R.id.container, newInstance(gadgetId, channelId, "video"))
                .addToBackStack(null)
                .commit()
    }

    private fun loadVideos(channelIds: List<Long>) {
        // Copied into a local so the request reads a plain value instead of the fragment property
        // when it runs.
        val gadgetId = gadgetId
        startProgress()
        spiceManager.execute(object : BaseRequest<List<RealmAparatItem.Video>>() {
            // Makes one API call per channel and joins the results in channel order. A null videos
            // list counts as empty, and any call that throws fails the whole request.
            override fun loadDataFromNetwork(api: LannorenApi): List<RealmAparatItem.Video> =
                    channelIds.flatMap { api.getAparatVideos(gadgetId, it).videos.orEmpty() }
        }, object : BaseErrorRequestListener<List<RealmAparatItem.Video>>(activity) {
            // The base listener's success handling runs before the rows are shown.
            override fun onRequestSuccess(result: List<RealmAparatItem.Video>?) {
                super.onRequestSuccess(result)
                showRows(result.orEmpty().map { video ->
                    Row(video.title, video.thumbnail) { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(video.url))) }
                })
            }

            override fun onRequestFinished(succeeded: Boolean) {
                // Runs after success or failure and passes false whatever the outcome.
                stopProgress(false)
            }
        })
    }

    private fun showRows(rows: List<Row>) {
        // The request can finish after the view is destroyed. Without this check there would be no
        // view in which to find recyclerView.
        if (view == null) return
        // A new adapter is set on every call, replacing the previous rows entirely.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.fragment_gadget_aparat_item, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val row = rows[position]
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = row.title
                val ivPicture = holder.itemView.findViewById<ImageView>(R.id.ivPicture)
                // Rows without a thumbnail hide the image; the visibility is set in both cases
                // because holders are recycled.
                ivPicture.visibility = if (row.thumbnail == null) View.GONE else View.VISIBLE
                // Glide is called even with a null thumbnail, so it clears any image left in the
                // recycled view.
                Glide.with(ivPicture.context).load(row.thumbnail).into(ivPicture)
                holder.itemView.setOnClickListener { row.onClick() }
            }

            override fun getItemCount() = rows.size
        }
    }
}
