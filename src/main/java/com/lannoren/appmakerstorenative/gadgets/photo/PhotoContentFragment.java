/*
 * Shows one gadget's photos in a swipeable pager that opens at a given index, and shares the photo
 * on screen from the menu. newInstance puts the start index and the gadget id into the arguments.
 * onCreate takes the index from saved state, or else from those arguments. onCreateView loads the
 * gadget's photo items into a detached list and passes it, with the title and description views,
 * to the pager adapter. The page listener keeps mPosition on the selected page, so
 * onSaveInstanceState stores that page and shareUrl picks that photo.
 */
package com.lannoren.appmakerstorenative.gadgets.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmPhotoItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;
import com.lannoren.appmakerstorenative.utils.ShareUtils;

import java.util.List;

public class PhotoContentFragment extends BaseRealmGadgetFragment {
    /**
     * Key used both in the creation arguments and in the saved-state bundle, so one read works for
     * either source.
     */
    public static final String ARG_POSITION = "arg_position";

    /**
     * Index of the page on screen; it starts from a bundle, then follows swipes through the page
     * listener.
     */
    private int mPosition;

    /**
     * Unmanaged copies made by copyFromRealm, so the list can be read without an open Realm.
     */
    private List<RealmPhotoItem> mPhotos;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only page selection matters here; the scroll callbacks are left empty.
            mPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public static PhotoContentFragment newInstance(long gadgetId, int position) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putLong("gadget_id", gadgetId);
        PhotoContentFragment fragment = new PhotoContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Saved state comes first, so after a rotation the pager reopens on the page the user
        // swiped to, not the page it was first opened at.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(ARG_POSITION);
        } else {
            mPosition = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gadget_photo_content, container, false);

        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        TextView tvTitle = rootView.findViewById(R.id.textView_title);
        TextView tvDescription = rootView.findViewById(R.id.text_view_description);

        // Long.valueOf boxes the id to match Realm's equalTo(String, Long) overload.
        mPhotos = getRealm().copyFromRealm(getRealm().where(RealmPhotoItem.class).equalTo("gadgetId", Long.valueOf(getGadgetId())).findAll());
        PhotoGadgetPagerAdapter adapter = new PhotoGadgetPagerAdapter(getActivity(), mPhotos, tvTitle, tvDescription);
        viewPager.setAdapter(adapter);
        // The start page is set before the listener is added, so this jump does not go through
        // onPageSelected; mPosition already holds the same value.
        viewPager.setCurrentItem(mPosition);
        viewPager.addOnPageChangeListener(mOnPageChangeListener);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share_action, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                // While loading is enabled the share tap is ignored, but it still returns true, so
                // the item counts as handled.
                if(!isLoadingEnabled()) {
                    shareUrl();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void shareUrl() {
        // Guards against an index past the end, e.g. mPosition 5 with 3 photos loaded does
        // nothing.
        if (mPhotos != null && mPhotos.size() > mPosition) {
            String imageUrl = mPhotos.get(mPosition).getPhoto().getOriginal();
            ShareUtils.loadAndSharePicture(this, imageUrl);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_POSITION, mPosition);
    }
}
