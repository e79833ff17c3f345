/*
 * Binds a list of RssItem records to rows of the rss_item layout, shows a mark on rows whose id is
 * in a separate list of favourite ids, and passes taps to an optional callback. Callers supply the
 * items, the favourite ids and the callback through setters. None of the setters notifies the
 * RecyclerView, so a change made after the adapter is attached shows only once the caller
 * refreshes it.
 */
package com.lannoren.appmakerstorenative.fragments.rss;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.RssItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class RssAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    /**
     * Medium date and short time in the default locale; one formatter serves every row.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    private List<RssItem> rssItems;
    /**
     * Starts empty so that contains() works in binding even if setFavorites is never called.
     */
    private List<String> favorites = new ArrayList<>();
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick(RssItem item);
    }

    public RssAdapter(Context context) {
        this.context = context;
    }

    public void setRssItems(List<RssItem> rssItems) {
        this.rssItems = rssItems;
    }

    public void setFavorites(List<String> favorites) {
        this.favorites = favorites;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rss_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RssItem item = rssItems.get(position);
        holder.getTvTitle().setText(item.getTitle());
        // The description is treated as HTML, flattened to plain text and trimmed, so "<p>Hi</p>"
        // shows as "Hi"; a null description clears the view.
        holder.getTvDescription().setText(item.getDescription() == null ? null
                : Html.fromHtml(item.getDescription()).toString().trim());
        holder.getTvDate().setText(dateFormat.format(item.getPubDateMillis()));
        // The mark is decided by a linear search of the favourite ids for the item's id on every
        // bind.
        holder.getIvFavoriteMark().setVisibility(favorites.contains(item.getId()) ? View.VISIBLE : View.GONE);
        // Visibility is set in both branches because holders are recycled, so a row without a
        // picture must hide an image left from an earlier bind.
        if (TextUtils.isEmpty(item.getPicture())) {
            holder.getIvPicture().setVisibility(View.GONE);
        } else {
            holder.getIvPicture().setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getPicture()).into(holder.getIvPicture());
        }
        // The callback field is read at click time, so a callback set after binding still takes
        // effect, and a null callback makes a tap do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setRssItems has been given a list.
        return rssItems == null ? 0 : rssItems.size();
    }
}
