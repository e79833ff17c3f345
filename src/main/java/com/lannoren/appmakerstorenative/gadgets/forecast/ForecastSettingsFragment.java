/*
 * Builds a settings dialog for one forecast gadget: a Celsius switch above a list of the gadget's
 * stored cities. It opens a Realm when the dialog is built and keeps it open until onDestroy,
 * because the city results and the settings object are read and written later from the click
 * handlers.
 */
package com.lannoren.appmakerstorenative.gadgets.forecast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmForecastItem;
import com.lannoren.appmakerstorenative.data.realm.ForecastSettings;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

import java.util.List;

import io.realm.Realm;

/** Either choice is saved and sent to the target fragment's onActivityResult. */
public class ForecastSettingsFragment extends DialogFragment {
    private Realm mRealm;

    public static ForecastSettingsFragment newInstance(Bundle args) {
        ForecastSettingsFragment fragment = new ForecastSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRealm = Realm.getDefaultInstance();
        long gadgetId = GadgetParamBundle.getGadgetId(getArguments());
        ForecastSettings settings = ForecastSettings.getInstance(mRealm, gadgetId);
        // These live results stay usable only while mRealm is open. The names array is filled in
        // the same order, so a tapped index maps back to the same city.
        List<RealmForecastItem> cities = mRealm.where(RealmForecastItem.class).equalTo("gadgetId", gadgetId).findAll();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getCity();
        }

        SwitchCompat celsiusSwitch = new SwitchCompat(getActivity());
        celsiusSwitch.setText(R.string.forecast_celsius);
        // The initial state is set before the listener is attached, so opening the dialog neither
        // writes nor reports a change.
        celsiusSwitch.setChecked(settings.isCelsius());
        celsiusSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mRealm.executeTransaction(realm -> settings.setCelsius(isChecked));
            sendResult(ForecastMainFragment.RESULT_CODE_TEMPERATURE_SCALE, null);
            dismiss();
        });

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.setting)
                .setView(celsiusSwitch)
                .setItems(names, (dialog, which) -> {
                    RealmForecastItem city = cities.get(which);
                    mRealm.executeTransaction(realm -> settings.setFieldsFromForecastItem(city));
                    // No explicit dismiss is needed here, because an AlertDialog closes itself
                    // after a list item is tapped.
                    sendResult(ForecastMainFragment.RESULT_CODE_CITY,
                            new Intent().putExtra(ForecastMainFragment.FORECAST_CITY, city));
                })
                .create();
    }

    private void sendResult(int resultCode, Intent data) {
        // Without a target fragment the change is still saved, but no one is notified.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
    }
}
