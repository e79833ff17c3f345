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

/**
 * A row per day of the week: name, date, the symbol and temperature of the day's first time.
 */
public class ForecastWeekAdapter extends RecyclerView.Adapter<ForecastWeekAdapter.ViewHolder> {
    private final Context mContext;
    private final List<Day> mDays;
    private final boolean mIsCelsius;

    public ForecastWeekAdapter(Context context, List<Day> days, boolean isCelsius) {
        mContext = context;
        mDays = days;
        mIsCelsius = isCelsius;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_gadget_forecast_week_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Day day = mDays.get(position);
        Details details = day.getDetails().get(0);
        holder.tvDayName.setText(day.getDayName());
        holder.tvDate.setText(day.getDate());
        holder.tvTemperature.setText(Math.round(ForecastMainFragment.getTemperature(
                Double.valueOf(details.getTemperature()), mIsCelsius)) + String.valueOf(ForecastMainFragment.DEGREES));
        int drawableId = mContext.getResources().getIdentifier(ForecastMainFragment.IC_FORECAST_ + details.getSymbol().getNumber(),
                ForecastMainFragment.DRAWABLE, mContext.getPackageName());
        holder.ivSymbol.setImageResource(drawableId);
    }

    @Override
    public int getItemCount() {
        return mDays == null ? 0 : mDays.size();
    }

    /**
     * Replaces the layout's children with a line per tide: time, type and height.
     */
    public static void setTides(LinearLayout layout, List<Tide> tides, Context context) {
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDayName;
        TextView tvDate;
        ImageView ivSymbol;
        TextView tvTemperature;

        ViewHolder(View itemView) {
            super(itemView);
            tvDayName = itemView.findViewById(R.id.text_view_day_name);
            tvDate = itemView.findViewById(R.id.text_view_date);
            ivSymbol = itemView.findViewById(R.id.image_view_temperature);
            tvTemperature = itemView.findViewById(R.id.text_view_temperature);
        }
    }
}
