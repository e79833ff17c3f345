/*
 * Turns a list of forecast days into rows showing the day name, the date, a rounded temperature
 * and a weather icon, all taken from each day's first Details entry. It also offers setTides, a
 * static helper that fills a LinearLayout with one text line per tide.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.gadgets.forecast.model.Day;
import com.lannoren.appmakerstorenative.gadgets.forecast.model.Details;
import com.lannoren.appmakerstorenative.gadgets.forecast.model.Tide;

import java.util.List;

public class ForecastWeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<Day> mDays;
    private final boolean mIsCelsius;

    public ForecastWeekAdapter(Context context, List<Day> days, boolean isCelsius) {
        mContext = context;
        mDays = days;
        mIsCelsius = isCelsius;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_gadget_forecast_week_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Day day = mDays.get(position);
        // Each day must carry at least one Details entry, since an empty list throws
        // IndexOutOfBoundsException here. The temperature string is parsed with Double.valueOf,
        // passed with the scale flag to getTemperature and rounded half up, so a result of 21.5
        // shows as 22 followed by DEGREES.
        Details details = day.getDetails().get(0);
        ((TextView) view.findViewById(R.id.text_view_day_name)).setText(day.getDayName());
        ((TextView) view.findViewById(R.id.text_view_date)).setText(day.getDate());
        ((TextView) view.findViewById(R.id.text_view_temperature)).setText(Math.round(ForecastMainFragment.getTemperature(
                Double.valueOf(details.getTemperature()), mIsCelsius)) + String.valueOf(ForecastMainFragment.DEGREES));
        // Icons are looked up by name at runtime as IC_FORECAST_ plus the symbol number, in the
        // DRAWABLE resource type. getIdentifier returns 0 when no such drawable exists.
        int drawableId = mContext.getResources().getIdentifier(ForecastMainFragment.IC_FORECAST_ + details.getSymbol().getNumber(),
                ForecastMainFragment.DRAWABLE, mContext.getPackageName());
        ((ImageView) view.findViewById(R.id.image_view_temperature)).setImageResource(drawableId);
    }

    @Override
    public int getItemCount() {
        // A null day list gives an empty adapter.
        return mDays == null ? 0 : mDays.size();
    }

    public static void setTides(LinearLayout layout, List<Tide> tides, Context context) {
        // Old views are cleared first, so a null list leaves the layout empty. Each tide becomes
        // its time, type and height separated by two spaces.
        layout.removeAllViews();
        if (tides == null) {
            return;
        }
        for (Tide tide : tides) {
            TextView tvTide = new TextView(context);
            tvTide.setText(tide.getTime() + "  " + tide.getType() + "  " + tide.getHeight());
            layout.addView(tvTide);
        }
    }
}
