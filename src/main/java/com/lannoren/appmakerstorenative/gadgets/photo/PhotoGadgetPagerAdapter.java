/*
 * Pages through a gadget's photos, one ImageView per page, each loaded by Glide from the large
 * photo URL. It also drives the title and description views passed in by the caller, updating them
 * for whichever page the pager marks as primary.
 */
package com.lannoren.appmakerstorenative.gadgets.photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPhotoItem;

import java.util.List;

public class PhotoGadgetPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<RealmPhotoItem> mPhotos;
    private final TextView mTvTitle;
    private final TextView mTvDescription;

    public PhotoGadgetPagerAdapter(Context context, List<RealmPhotoItem> photos, TextView tvTitle, TextView tvDescription) {
        mContext = context;
        mPhotos = photos;
        mTvTitle = tvTitle;
        mTvDescription = tvDescription;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        Glide.with(mContext).load(mPhotos.get(position).getPhoto().getLarge()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager may call this repeatedly for the same page while scrolling, so it only sets
        // text and does no loading.
        RealmPhotoItem photo = mPhotos.get(position);
        mTvTitle.setText(photo.getTitle());
        mTvDescription.setText(photo.getDescription());
    }
}
