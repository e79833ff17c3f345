/*
 * Fetches the forecast for a point. Latitude and longitude are given as strings and passed on
 * unchanged, together with the device's language code from Locale.getDefault(), such as "en". The
 * language is read when the request runs, not when it is built.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.gadgets.forecast.model.ForecastItem;

import java.util.Locale;

public class ForecastRequest extends BaseRequest<ForecastItem> {
    private final String latitude;
    private final String longitude;

    public ForecastRequest(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public ForecastItem loadDataFromNetwork(LannorenApi api) throws Exception {
        return api.getForecastItem(latitude, longitude, Locale.getDefault().getLanguage());
    }
}
