/*
 * Shows event items from Realm in a RecyclerView, one row each with the name, start time, an
 * optional large photo and a "new" badge. The constructor fixes the date pattern and time zone
 * once from AppContentSettings, and takes a one-time snapshot of the ids of EventStatus records
 * flagged isNew. Each bind checks whether the item's id is in that snapshot to show the badge, and
 * row clicks go to the listener set on BaseRealmAdapter.
 */
package com.lannoren.appmakerstorenative.gadgets.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.adapters.BaseRealmAdapter;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem;
import com.lannoren.appmakerstorenative.data.realm.EventStatus;
import com.lannoren.appmakerstorenative.utils.AppContentSettings;
import com.lannoren.appmakerstorenative.utils.TagLog;
import com.bumptech.glide.Glide;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EventsMainAdapter extends BaseRealmAdapter<RealmEventsItem> {

    /**
     * This is built once per adapter, so changing the date format or time zone setting affects
     * only adapters created afterwards.
     */
    private SimpleDateFormat mTimeFormat;
    private List<Long> mNewStatuses;

    public EventsMainAdapter(Context context) {
        super(context);

        // The European setting puts the day first and otherwise the month first, e.g. "25.12.2020
        // 18:30" versus "12.25.2020 18:30".
        boolean isEuropeanFormat = AppContentSettings.getInstance().isEuropeanFormat();
        if (isEuropeanFormat) {
            mTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
        } else {
            mTimeFormat = new SimpleDateFormat("MM.dd.yyyy HH:mm", Locale.ENGLISH);
        }

        String timezone = AppContentSettings.getInstance().getTimezone();
        // With no timezone configured, the formatter keeps the device's default zone.
        if (!TextUtils.isEmpty(timezone)) {
            try {
                mTimeFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            } catch (Exception e) {
                TagLog.e(this, "Timezone " + timezone + " not correct " + e.getMessage());
            }
        }
        initNewStatuses();
    }

    /**
     * The ids are copied into a plain list so the Realm can be closed right away; new-status
     * changes made later are not seen until a new adapter is built.
     */
    private void initNewStatuses() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<EventStatus> realmResult = realm.where(EventStatus.class).equalTo("isNew", true).findAll();
        mNewStatuses = new ArrayList<>();
        for (EventStatus eventStatus : realmResult) {
            mNewStatuses.add(eventStatus.getId());
        }
        realm.close();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = getInflater().inflate(R.layout.fragment_gadget_events_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder genericHolder, int position) {
        ViewHolder holder = (ViewHolder) genericHolder;

        final RealmEventsItem item = getItem(position);
        final long id = item.getId();
        holder.header.setText(item.getName());
        // startAt is in seconds and the formatter needs milliseconds, so 1500000000 becomes
        // 1500000000000.
        long date = item.getStartAt() * 1000L;
        holder.date.setText(mTimeFormat.format(date));
        boolean isNew = mNewStatuses.contains(id);

        String imageUrl = null;
        if (item.getPhoto() != null) {
            // Only the large photo size is used; with no photo or an empty URL, the image view is
            // hidden so recycled rows do not keep an old picture.
            imageUrl = item.getPhoto().getLarge();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.photo.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(imageUrl).into(holder.photo);
        } else {
            holder.photo.setVisibility(View.GONE);
        }

        holder.newBadge.setVisibility(isNew ? View.VISIBLE : View.GONE);
        // The position is read when the row is clicked rather than when it is bound, while the
        // item itself is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(genericHolder.getAdapterPosition(), item);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView header;
        private TextView date;
        private ImageView photo;
        private TextView newBadge;

        /**
         * The header and date use the platform's text1 and text2 ids, so the row layout must
         * declare them under those ids.
         */
        public ViewHolder(View view) {
            super(view);
            this.header = view.findViewById(android.R.id.text1);
            this.date = view.findViewById(android.R.id.text2);
            this.photo = view.findViewById(R.id.image);
            this.newBadge = view.findViewById(R.id.buble);
        }
    }
}
