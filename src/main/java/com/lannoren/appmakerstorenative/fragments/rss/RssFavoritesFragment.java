/*
 * Lists every RSS item stored with its favorite flag set, newest first, through RssAdapter. The
 * favourite-id list is built from the same results, so each row shows the mark. A tap opens
 * RssDetailsFragment with a detached copy of the item, through the base openChildFragment, so the
 * child gets this gadget's ids.
 */
package com.lannoren.appmakerstorenative.fragments.rss;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.RssItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;

import java.util.ArrayList;
import java.util.List;

import io.realm.Sort;

public class RssFavoritesFragment extends BaseRealmGadgetFragment {

    public static RssFavoritesFragment newInstance() {
        return new RssFavoritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view_with_progress, container, false);
    }

    // Read again on every view creation, so a mark removed on the details screen shows on return.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The query has no gadget filter, so favourites from every feed appear together. It runs
        // on each view creation.
        List<RssItem> favorites = getRealm().where(RssItem.class).equalTo("favorite", true)
                .sort("pubDateMillis", Sort.DESCENDING).findAll();
        // Every id in the results goes into the mark list, which makes RssAdapter show the mark on
        // all rows.
        List<String> ids = new ArrayList<>();
        for (RssItem item : favorites) {
            ids.add(item.getId());
        }
        RssAdapter adapter = new RssAdapter(getActivity());
        adapter.setRssItems(favorites);
        adapter.setFavorites(ids);
        // copyFromRealm detaches the item, so it can be serialized into the arguments and later
        // written back by the details screen's toggle.
        adapter.setOnItemClick(item -> openChildFragment(RssDetailsFragment.newInstance(getRealm().copyFromRealm(item)), true));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }
}
