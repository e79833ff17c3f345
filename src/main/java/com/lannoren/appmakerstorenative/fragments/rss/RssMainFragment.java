/*
 * Lists the RSS feeds stored for this gadget, one title per row. BaseRealmGadgetListFragment runs
 * the query, fills the adapter and routes taps. A tap opens RssListFragment for the feed's title
 * and URL. The base class then sets the feed's getId() value as parent id, because this child does
 * not set one.
 */
package com.lannoren.appmakerstorenative.fragments.rss;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmRssFeedItem;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetListFragment;

public class RssMainFragment extends BaseRealmGadgetListFragment<RealmRssFeedItem> {

    @Override
    public BaseRealmAdapter<RealmRssFeedItem> getNewAdapter() {
        return new FeedAdapter(getActivity());
    }

    @Override
    public Class<RealmRssFeedItem> getRealmClass() {
        return RealmRssFeedItem.class;
    }

    @Override
    public Fragment getChildFragment(RealmRssFeedItem item) {
        return RssListFragment.Companion.newInstance(item.getTitle(), item.getUrl());
    }

    private static class FeedAdapter extends BaseRealmAdapter<RealmRssFeedItem> {

        FeedAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a TextView, which onBindViewHolder casts itemView
            // to.
            View view = getInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RealmRssFeedItem item = getItem(position);
            ((TextView) holder.itemView).setText(item.getTitle());
            // The position is captured at bind time. The listener is the one the base list
            // fragment sets in onCreateView, which opens the item.
            holder.itemView.setOnClickListener(v -> getOnItemClickListener().onItemClick(position, item));
        }
    }
}
