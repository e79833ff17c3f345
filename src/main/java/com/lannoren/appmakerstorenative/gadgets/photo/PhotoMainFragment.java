/*
 * Shows a gadget's photos in a three-column grid and opens the pager at the tapped photo.
 */
package com.lannoren.appmakerstorenative.gadgets.photo;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPhotoItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetListFragment;

import java.util.List;

public class PhotoMainFragment extends BaseRealmGadgetListFragment<RealmPhotoItem> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    public BaseRealmAdapter<RealmPhotoItem> getNewAdapter() {
        return new PhotoMainFragmentAdapter(getActivity());
    }

    @Override
    public Class<RealmPhotoItem> getRealmClass() {
        return RealmPhotoItem.class;
    }

    @Override
    public Fragment getChildFragment(RealmPhotoItem item) {
        // The pager lists the gadget's photos in the same query order, so the index is found here.
        List<RealmPhotoItem> photos = getRealmQuery().findAll();
        int position = 0;
        // Linear search by id: for ids 7, 9 and 12 and a tap on 12 it stops at 2, and an id not in
        // the list leaves position equal to the list size.
        while (position < photos.size() && photos.get(position).getId() != item.getId()) {
            position++;
        }
        // The pager receives the gadget id and the index, not the item itself.
        return PhotoContentFragment.newInstance(getGadgetId(), position);
    }
}
