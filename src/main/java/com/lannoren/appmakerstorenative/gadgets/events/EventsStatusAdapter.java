/*
 * Lists guest statuses for an event, optionally topped by a header row with the event's details.
 * The event item, the people count and the status list are set separately, and each setter
 * refreshes the whole list. When an event item is set, position 0 is the header and every status
 * moves down by one. The refuse button on each status row reports that row's status to the
 * listener given to setRefusedListener.
 */
package com.lannoren.appmakerstorenative.gadgets.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse;
import com.lannoren.appmakerstorenative.data.entity.EventsCheckGuestStatusResponse.EventsCheckGuestStatusResponseList;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem;
import com.lannoren.appmakerstorenative.utils.AppContentSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EventsStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final boolean mShowAllUsers;
    private final boolean mHideAttendButton;
    /**
     * Built once in the constructor from the app content settings, with a day-first or month-first
     * pattern, the English locale and the configured timezone.
     */
    private final SimpleDateFormat mDateFormat;
    private RealmEventsItem mEventsItem;
    private int mPeopleCount;
    private List<EventsCheckGuestStatusResponse> mStatuses = new ArrayList<>();
    private EventsRefusedListener mRefusedListener;

    public EventsStatusAdapter(Context context, boolean showAllUsers, boolean hideAttendButton) {
        mInflater = LayoutInflater.from(context);
        mShowAllUsers = showAllUsers;
        mHideAttendButton = hideAttendButton;
        AppContentSettings settings = AppContentSettings.getInstance();
        mDateFormat = new SimpleDateFormat(settings.isEuropeanFormat() ? "dd.MM.yyyy HH:mm" : "MM.dd.yyyy HH:mm", Locale.ENGLISH);
        // An empty or missing timezone leaves the formatter on the device default zone, and
        // TimeZone.getTimeZone falls back to GMT for an ID it does not know.
        if (!TextUtils.isEmpty(settings.getTimezone())) {
            mDateFormat.setTimeZone(TimeZone.getTimeZone(settings.getTimezone()));
        }
    }

    public void setRefusedListener(EventsRefusedListener refusedListener) {
        mRefusedListener = refusedListener;
    }

    public void setEventsItem(RealmEventsItem eventsItem) {
        mEventsItem = eventsItem;
        notifyDataSetChanged();
    }

    public int getPeopleCount() {
        return mPeopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        mPeopleCount = peopleCount;
        notifyDataSetChanged();
    }

    public void setData(EventsCheckGuestStatusResponseList statuses) {
        // The response list replaces the current one by reference.
        mStatuses = statuses;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, which onCreateViewHolder inflates directly. Both
        // layouts must therefore contain android.R.id.text1 and text2 for onBindViewHolder.
        return position == 0 && mEventsItem != null ? R.layout.item_events_header : R.layout.item_events_status;
    }

    @Override
    public int getItemCount() {
        // With an event item and three statuses the count is 4, and with no event item it is just
        // the status count.
        return mStatuses.size() + (mEventsItem != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        TextView text1 = view.findViewById(android.R.id.text1);
        TextView text2 = view.findViewById(android.R.id.text2);
        if (getItemViewType(position) == R.layout.item_events_header) {
            text1.setText(mEventsItem.getName());
            text2.setText(mDateFormat.format(mEventsItem.getStartAtMillis()));
            ((TextView) view.findViewById(R.id.events_address)).setText(mEventsItem.getAddress());
            ((TextView) view.findViewById(R.id.events_description)).setText(mEventsItem.getDescription());
            ((TextView) view.findViewById(R.id.events_people)).setText(
                    view.getResources().getString(R.string.events_people_count, mPeopleCount));
            return;
        }
        // Skips the header row, so with an event item set, position 2 reads status index 1.
        final EventsCheckGuestStatusResponse status = mStatuses.get(mEventsItem != null ? position - 1 : position);
        // Other guests' addresses stay private when every guest is listed.
        text1.setText(mShowAllUsers ? status.getName() : status.getName() + " (" + status.getEmail() + ")");
        text2.setText(status.isInvited() ? R.string.events_status_invited : R.string.events_status_waiting);
        View refuse = view.findViewById(R.id.events_refuse);
        refuse.setVisibility(mHideAttendButton ? View.GONE : View.VISIBLE);
        // The listener is read at click time, so one set after binding still receives taps, and
        // rebinding a recycled row replaces its old click handler.
        refuse.setOnClickListener(v -> {
            if (mRefusedListener != null) {
                mRefusedListener.refusedAttend(status);
            }
        });
    }

    public interface EventsRefusedListener {
        void refusedAttend(EventsCheckGuestStatusResponse response);
    }
}
