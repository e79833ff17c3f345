/*
 * Shows one day of a forecast passed in through the fragment arguments. The header uses the first
 * day of the today list and that day's first details entry: temperature, wind, pressure,
 * precipitation and moon icon. A row of equal-width cards follows, one per details entry, and then
 * a tide row that ForecastWeekAdapter fills. onCreateView binds the views and calls setDay only
 * when a forecast is present. Temperatures pass through ForecastMainFragment.getTemperature using
 * the scale stored in the gadget's ForecastSettings. Icons are looked up by resource name.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.ForecastSettings;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;
import com.lannoren.appmakerstorenative.gadgets.forecast.model.Day;
import com.lannoren.appmakerstorenative.gadgets.forecast.model.Details;
import com.lannoren.appmakerstorenative.gadgets.forecast.model.ForecastItem;

public class ForecastDayFragment extends BaseRealmGadgetFragment{
    private ForecastItem mForecastItem;
    private TextView tvTitle;
    private TextView tvCity;
    private TextView tvDate;
    private TextView tvTemperature;
    private TextView tvWindName;
    private TextView tvWind;
    private TextView tvPressure;
    private TextView tvPrecipitation;
    private ImageView ivMoon;
    private ImageView ivTemperature;
    private LinearLayout llTimeLine;
    private LinearLayout llTimeTides;
    private LinearLayout llName;

    public ForecastDayFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gadget_forecast_day, container, false);
        // ForecastMainFragment.openTab always sets these arguments, but the item inside them is
        // null when the tab opens before the first forecast request has finished.
        mForecastItem = getArguments().getParcelable(ForecastMainFragment.ARG_FORECAST_ITEM);

        tvTitle = rootView.findViewById(R.id.text_view_title);
        tvCity = rootView.findViewById(R.id.tvCity);
        tvDate = rootView.findViewById(R.id.text_view_date);
        tvTemperature = rootView.findViewById(R.id.text_view_temperature);
        ivTemperature = rootView.findViewById(R.id.image_view_temperature);
        llName = rootView.findViewById(R.id.linear_layout_name);
        tvWindName = rootView.findViewById(R.id.text_view_wind_name);
        tvWind = rootView.findViewById(R.id.text_view_wind);
        tvPressure = rootView.findViewById(R.id.text_view_pressure);
        tvPrecipitation = rootView.findViewById(R.id.text_view_precipitation);
        ivMoon = rootView.findViewById(R.id.image_view_moon);
        llTimeLine = rootView.findViewById(R.id.linear_layout_time);
        llTimeTides = rootView.findViewById(R.id.linearLayout_forecast_tides);

        // With no forecast the views keep their layout defaults; the parent opens a new tab with
        // the data once its request succeeds.
        if(mForecastItem != null){
            setDay();
        }

        return rootView;
    }

    private void setDay(){
        //get settings
        ForecastSettings forecastSettings = ForecastSettings.getInstance(getRealm(), getGadgetId());
        boolean isCelsius = forecastSettings.isCelsius();

        // getToday() must hold at least one Day, and that day at least one Details entry, or
        // get(0) throws.
        Day day = mForecastItem.getToday().get(0);

        tvTitle.setText(forecastSettings.getTitle());
        tvCity.setText(forecastSettings.getCity());

        String date = day.getDayName() + ", " + day.getDate();
        tvDate.setText(date);

        Details details = day.getDetails().get(0);
        // The temperature string is parsed as a double, converted, rounded to a whole number and
        // given a degree sign. For example, "21.6" shows as 22° in Celsius, or 9*21.6/5+32 =
        // 70.88, shown as 71°, in Fahrenheit.
        String temperature = String.valueOf(Math.round(ForecastMainFragment
                .getTemperature(Double.valueOf(details.getTemperature()), isCelsius))) + ForecastMainFragment.DEGREES;
        tvTemperature.setText(temperature);
        setImageViewDrawable(ivTemperature, details.getSymbol().getNumber());

        llName.setVisibility(View.VISIBLE);
        tvWindName.setText(details.getWind().getSpeedName() + ":");

        String wind = details.getWind().getSpeedMps() + " " + details.getWind().getDirection()
                + " " + getString(R.string.forecast_m_s);
        tvWind.setText(wind);

        // The pressure is rounded to a whole number first and then divided by ten. For example,
        // "1013.4" rounds to 1013 and shows as 101.3. The value must parse as a double, or a
        // NumberFormatException is thrown.
        String pressure = String.valueOf(Math.round(Double.valueOf(details
                .getPressure()))/10.0) + " " + getString(R.string.forecast_k_pa);
        tvPressure.setText(pressure);

        tvPrecipitation.setText(details.getPrecipitation());

        setImageViewDrawable(ivMoon, day.getMoonPhase());

        //get view width
        final int width = (getResources().getDisplayMetrics().widthPixels - getResources().
                getDimensionPixelSize(R.dimen.default_margin)*2)/4;

        // Card width is the screen width minus the default margin on both sides, split four ways.
        // For example, a 1080 px screen with 16 px margins gives (1080-32)/4 = 262 px per card.
        // The row is cleared so that it holds exactly one card per details entry.
        llTimeLine.removeAllViews();
        for(Details detail : day.getDetails()){
            LinearLayout llTimeLineItem = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_gadget_forecast_time_line, null);
            // The fixed width keeps every card the same size whatever text it holds.
            llTimeLineItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tvTime = llTimeLineItem.findViewById(R.id.text_view_time_line);
            ImageView ivTimeLine = llTimeLineItem.findViewById(R.id.image_view_time_line);
            TextView tvTimeLine = llTimeLineItem.findViewById(R.id.text_view_temperature_time_line);

            tvTime.setText(detail.getTime());

            setImageViewDrawable(ivTimeLine, detail.getSymbol().getNumber());

            String temperatureItem = String.valueOf(Math.round(ForecastMainFragment
                    .getTemperature(Double.valueOf(detail.getTemperature()), isCelsius))) + ForecastMainFragment.DEGREES;
            tvTimeLine.setText(temperatureItem);

            llTimeLine.addView(llTimeLineItem);
        }

        // The shared static helper used by the week view fills the tide row, so both tabs lay out
        // tides the same way.
        ForecastWeekAdapter.setTides(llTimeTides, day.getTides(), getActivity());
    }

    private void setImageViewDrawable(ImageView imageView, String responseCode){
        // The drawable name is IC_FORECAST_ followed by the code, for example ic_forecast_3.
        // getIdentifier returns 0 when no such drawable exists, and the image is then left as it
        // was.
        int drawableId = getResources().getIdentifier(ForecastMainFragment.IC_FORECAST_ + responseCode, ForecastMainFragment.DRAWABLE, getActivity().getPackageName());
        if(drawableId != 0)
            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), drawableId));
    }
}
