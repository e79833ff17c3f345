/*
 * Adapter for a RecyclerView that shows each photo item of the base adapter as an image loaded by
 * Glide from its large URL, and passes taps on to the base adapter's click listener.
 */
package com.lannoren.appmakerstorenative.gadgets.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPhotoItem;
import com.bumptech.glide.Glide;

public class PhotoMainFragmentAdapter extends BaseRealmAdapter<RealmPhotoItem> {

    public PhotoMainFragmentAdapter(Context context) {
        super(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_gadget_photo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder generic, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder vh = (PhotoMainFragmentAdapter.ViewHolder) generic;

        final RealmPhotoItem photoItem = getItem(position);

        Glide.with(getContext())
                .load(photoItem.getPhoto().getLarge())
                .into(vh.ivPicture);

        // The listener is looked up when the tap happens, not at bind time; getAdapterPosition
        // gives the current position, which can differ from the bound one after items move.
        vh.itemView.setOnClickListener(v -> {
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(vh.getAdapterPosition(), photoItem);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once in the constructor so binding does no view lookups.
         */
        ImageView ivPicture;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.ivPicture);
        }

    }

}
