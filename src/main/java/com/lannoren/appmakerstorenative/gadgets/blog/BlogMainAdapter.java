/*
 * Binds Realm blog items to list rows that show a title, an optional picture and a creation date,
 * and forwards row taps to the listener supplied by the base adapter. Each row's view references
 * are cached once in its ViewHolder.
 */
package com.lannoren.appmakerstorenative.gadgets.blog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmBlogItem;
import com.lannoren.appmakerstorenative.utils.Glider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BlogMainAdapter extends BaseRealmAdapter<RealmBlogItem> {

    /**
     * One formatter per adapter, using the device's default locale for month names.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("d MMMM yyyy HH:mm", Locale.getDefault());

    public BlogMainAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_gadget_blog_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder genericHolder, int position) {
        final ViewHolder holder = (ViewHolder) genericHolder;
        final RealmBlogItem item = getItem(position);

        holder.tvTitle.setText(item.getListTitle());

        String urlImage = item.getOriginalPhoto();
        // Rows without a photo URL collapse the image view, so a recycled row does not keep a
        // previous picture.
        if (!TextUtils.isEmpty(urlImage)) {
            holder.ivPicture.setVisibility(View.VISIBLE);
            Glider.show(getContext(), urlImage, holder.ivPicture);
        } else {
            holder.ivPicture.setVisibility(View.GONE);
        }

        // createdAt is stored in seconds
        Long createdAt = item.getCreatedAt();
        // Seconds to milliseconds, e.g. 1500 becomes 1500000.
        Date date = new Date(createdAt * 1000L);
        holder.tvDate.setText(mDateFormat.format(date));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    // Reads the holder's position at click time rather than the bound position, so
                    // the index stays current after items move; the item itself is the one
                    // captured when the row was bound.
                    getOnItemClickListener().onItemClick(genericHolder.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * Looks up the row's three views once so binding does not repeat the searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPicture;
        TextView tvTitle;
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);

            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
