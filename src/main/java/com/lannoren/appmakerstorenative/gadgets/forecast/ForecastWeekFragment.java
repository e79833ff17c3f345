/*
 * Shows a forecast item's week as a vertical list. The item arrives parcelled in the arguments
 * under ARG_FORECAST_ITEM, and without it the RecyclerView is returned with no adapter and stays
 * empty.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.appmakerstorenative.data.realm.ForecastSettings;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;
import com.lannoren.appmakerstorenative.gadgets.forecast.model.ForecastItem;

public class ForecastWeekFragment extends BaseRealmGadgetFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ForecastItem forecastItem = getArguments().getParcelable(ForecastMainFragment.ARG_FORECAST_ITEM);
        if (forecastItem != null) {
            // The scale is read from this gadget's saved settings each time the view is created,
            // so a changed setting shows once the view is rebuilt.
            boolean isCelsius = ForecastSettings.getInstance(getRealm(), getGadgetId()).isCelsius();
            recyclerView.setAdapter(new ForecastWeekAdapter(getActivity(), forecastItem.getWeek(), isCelsius));
        }
        return recyclerView;
    }
}
