/*
 * Hosts a forecast gadget with two tabs, today and week; each tab opens a child fragment given the
 * current forecast in its arguments. initData picks the coordinates. It uses saved settings first,
 * then a saved RealmForecastItem copied into the settings, and otherwise, when online, a single
 * location update. That update may come after a GPS prompt or a permission request. updateDay runs
 * the network request through the spice manager, stores the result in mForecastItem and reopens
 * the selected tab. The settings dialog reports back through onActivityResult, either to redraw
 * for a new temperature scale or to fetch a new city.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmForecastItem;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.ForecastRequest;
import com.lannoren.appmakerstorenative.data.realm.ForecastSettings;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;
import com.lannoren.appmakerstorenative.gadgets.forecast.model.ForecastItem;
import com.lannoren.appmakerstorenative.utils.CheckInternetConnection;
import com.lannoren.appmakerstorenative.utils.PermissionUtils;

public class ForecastMainFragment extends BaseRealmGadgetFragment{
    /**
     * The child fragments read the forecast from their arguments under this key. IC_FORECAST_ and
     * DRAWABLE together form the drawable lookups there.
     */
    public static final String ARG_FORECAST_ITEM = "arg_forecast_item";
    public static final char DEGREES = '\u00b0';
    public static final String IC_FORECAST_ = "ic_forecast_";
    public static final String DRAWABLE = "drawable";
    /**
     * The settings dialog returns 11 or 12 to this fragment, its target, under request code 10.
     * Code 100 is used separately for the system location settings screen.
     */
    public static final int RESULT_CODE_TEMPERATURE_SCALE = 11;
    public static final int REQUEST_CODE_FORECAST_MAIN_FRAGMENT = 10;
    public static final int RESULT_CODE_CITY = 12;
    public static final String FORECAST_CITY = "forecast_city";

    private ForecastItem mForecastItem;

    private TabLayout tabLayout;
    private ProgressDialog progressDialog;
    private LocationManager mLocationManager;

    private LocationListener mLocationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The location callback can arrive after the fragment has been detached, so the isAdded
        // check keeps it from touching Realm or the UI then.
        mLocationListener = new MyLocationListener(new MyLocationListener.ForecastLocationCallback() {
            @Override
            public void onForecastItemReady(RealmForecastItem forecastItem) {
                if(isAdded())
                    saveSettingsAndUpdateDay(forecastItem);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gadget_forecast_main, container, false);

        tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.forecast_today));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.forecast_week));
        // onDestroyView removes this listener, because a new TabLayout and listener registration
        // come with each new view.
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        // tabLayout must exist before initData, since a finished request calls setDay, which reads
        // the selected tab.
        initData();

        return rootView;
    }

    // Tabs
    private void openTab(int position){
        Fragment fragment;
        // Position 0 is the today tab; any other position opens the week view.
        if(position == 0)
            fragment = new ForecastDayFragment();
        else
            fragment = new ForecastWeekFragment();

        // The parent's arguments are copied so the child receives whatever this fragment was
        // given, plus the current forecast.
        Bundle args = new Bundle(getArguments());
        args.putParcelable(ARG_FORECAST_ITEM, mForecastItem);
        fragment.setArguments(args);

        // replace keeps a single tab child in the container at a time.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    private void initData(){
        ForecastSettings savedSettings = getRealm().where(ForecastSettings.class)
                .equalTo("gadgetId", getGadgetId()).findFirst();
        // Both coordinates must be non-empty to be used; otherwise the saved item or a location
        // lookup supplies them.
        if(savedSettings != null && !TextUtils.isEmpty(savedSettings.getLatitude()) && !TextUtils.isEmpty(savedSettings.getLongitude())){
            updateDay(savedSettings.getLatitude(), savedSettings.getLongitude());
        } else {
            RealmForecastItem savedForecastItem = getRealm().where(RealmForecastItem.class)
                    .equalTo("gadgetId", getGadgetId()).findFirst();
            if(savedForecastItem != null){
                saveSettingsAndUpdateDay(savedForecastItem);
            } else {
                // get coordinates
                if(CheckInternetConnection.isConnected(getActivity())) {
                    // Offline, no location manager is created, so mLocationManager stays null and
                    // getCoordinates does nothing.
                    mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    getCoordinates();
                }
            }
        }
    }

    private void getCoordinates() {
        if (mLocationManager != null) {
            // When GPS is off, the user is asked first. Cancel falls back to the network provider
            // only, and OK opens the location settings with request code 100, whose return runs
            // getCoordinates again to recheck.
            if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.setting))
                        .setMessage(getString(R.string.now_gps_off_enable_it))
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                            requestSingleUpdate(false);
                        })
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                            Intent gpsOptionsIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(gpsOptionsIntent, 100);
                        }).show();
            } else {
                requestSingleUpdate(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the permission dialog, the lookup is retried whenever PermissionUtils reports the
        // results as granted.
        if(PermissionUtils.allPermissionsGranted(grantResults, 2)){
            getCoordinates();
        }
    }

    private void requestSingleUpdate(boolean isGpsEnabled){
        // request permission
        if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            // GPS needs the fine permission; with the coarse one alone only the network is asked.
            if (isGpsEnabled && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mLocationListener, null);
            }
            // When GPS and network are both asked, the same listener is registered with each
            // provider.
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mLocationListener, null);
            }
        } else {
            // Request code 0 is used; the answer comes back through onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    private void updateDay(String latitude, String longitude){
        // Each call creates a new dialog and overwrites the field, so the field only tracks the
        // latest one.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setContentView(R.layout.progressdialog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Each request dismisses its own dialog, also when a second one has started meanwhile.
        final ProgressDialog requestDialog = progressDialog;

        // make request
        ForecastRequest forecastRequest = new ForecastRequest(latitude, longitude);
        // onRequestFinished dismisses the dialog whether or not the request succeeded. On success
        // the forecast is stored even when detached, but the tab is only rebuilt while the
        // fragment is added.
        getSpiceManager().execute(forecastRequest, new BaseErrorRequestListener<ForecastItem>(getActivity()) {
            @Override
            public void onRequestFinished(boolean succeeded) {
                requestDialog.dismiss();
            }

            @Override
            public void onRequestSuccess(ForecastItem forecastItem) {
                super.onRequestSuccess(forecastItem);
                mForecastItem = forecastItem;
                if(isAdded()) {
                    setDay();
                }
            }
        });
    }

    private void setDay(){
        // Reopening the selected tab hands the child the current forecast and makes it reread the
        // settings.
        openTab(tabLayout.getSelectedTabPosition());
    }

    /**
     * A Fahrenheit result is computed from Celsius, for example 20 → 9*20/5+32 = 68; Celsius is
     * returned unchanged. temp must not be null, because it is unboxed.
     */
    public static Double getTemperature(Double temp, boolean isCelsius){
        if(!isCelsius){
            temp = 9*temp/5 + 32;
        }
        return temp;
    }

    // Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.forecast_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Refresh and settings both do nothing until a forecast has been loaded.
            case R.id.forecast_refresh:
                if(mForecastItem != null)
                    updateDayFromSettings();
                break;
            case R.id.forecast_settings:
                if(mForecastItem != null) {
                    ForecastSettingsFragment settingsFragment = ForecastSettingsFragment.newInstance(getArguments());
                    // With this fragment as target, the dialog's results arrive in
                    // onActivityResult under REQUEST_CODE_FORECAST_MAIN_FRAGMENT.
                    settingsFragment.setTargetFragment(this, REQUEST_CODE_FORECAST_MAIN_FRAGMENT);
                    settingsFragment.show(getFragmentManager(), "");
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void updateDayFromSettings(){
        // get settings
        ForecastSettings forecastSettings = ForecastSettings.getInstance(getRealm(), getGadgetId());
        // Refresh reuses the stored coordinates rather than asking for a new location.
        updateDay(forecastSettings.getLatitude(), forecastSettings.getLongitude());
    }

    private void saveSettingsAndUpdateDay(RealmForecastItem forecastItem){
        ForecastSettings forecastSettings = ForecastSettings.getInstance(getRealm(), getGadgetId());
        // Realm only allows object changes inside a write transaction, so the settings update is
        // wrapped in one before the request starts.
        getRealm().beginTransaction();
        forecastSettings.setFieldsFromForecastItem(forecastItem);
        getRealm().commitTransaction();

        updateDay(forecastItem.getLatitude(), forecastItem.getLongitude());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_FORECAST_MAIN_FRAGMENT){
            switch (resultCode){
                // A scale change needs no new request; the rebuilt child reads isCelsius from the
                // settings again.
                case RESULT_CODE_TEMPERATURE_SCALE :
                    setDay();
                break;

                case RESULT_CODE_CITY :
                    // data must carry a RealmForecastItem under FORECAST_CITY, whose coordinates
                    // drive the new request.
                    RealmForecastItem forecastCity = data.getParcelableExtra(FORECAST_CITY);
                    updateDay(forecastCity.getLatitude(), forecastCity.getLongitude());
                    break;
            }
        } else if(requestCode == 100){
            // Returning from the location settings screen rechecks GPS whatever result code the
            // screen gave.
            getCoordinates();
        }
    }

    // Tabs listener
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            openTab(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void onDestroyView() {
        // tabLayout is null when no view was created, hence the check.
        if(tabLayout != null)
            tabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        // A pending location request ends with the view; initData asks again for a new one.
        if(mLocationManager != null)
            mLocationManager.removeUpdates(mLocationListener);
        super.onDestroyView();
    }
}
