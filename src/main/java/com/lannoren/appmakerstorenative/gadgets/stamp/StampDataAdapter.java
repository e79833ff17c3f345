/*
 * Binds a list of stamp image URLs to a RecyclerView, one row per URL, with Glide loading each
 * image straight into the row's root view. Opacity depends only on the row position, so the order
 * of the list decides which stamps look collected.
 */
package com.lannoren.appmakerstorenative.gadgets.stamp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lannoren.appmakerstorenative.R;

import java.util.ArrayList;

/**
 * One slot per stamp of the card; the first collectedCount slots are collected and drawn opaque,
 * the others faded.
 */
public class StampDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final ArrayList<String> mUrls;
    /**
     * Compared with the position in onBindViewHolder: 0 fades every slot, and a count at or above
     * the list size makes all of them opaque.
     */
    private final int mCollectedCount;

    public StampDataAdapter(Context context, ArrayList<String> urls, int collectedCount) {
        mContext = context;
        mUrls = urls;
        mCollectedCount = collectedCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_gadget_stamp_item, parent, false);
        // An anonymous holder is enough because binding uses only itemView. The layout's root must
        // be an ImageView for the cast in onBindViewHolder to hold.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView ivStamp = (ImageView) holder.itemView;
        // Example: with a count of 3, positions 0 to 2 get alpha 1 and position 3 onward gets 0.3.
        ivStamp.setAlpha(position < mCollectedCount ? 1f : 0.3f);
        Glide.with(mContext).load(mUrls.get(position)).into(ivStamp);
    }

    @Override
    public int getItemCount() {
        return mUrls.size();
    }
}
