/*
 * Tests the Weather gadget's ForecastMainFragment. They cover the first fetch for the gadget's
 * place on the today and week tabs, the switch to Fahrenheit, picking another city in the settings
 * dialog, location fixes, and saved settings winning over the gadget places. Tests reach the
 * fragment through the container of the opened gadget activity and trigger the settings item by
 * calling onOptionsItemSelected directly.
 */
package com.lannoren.appmakerstorenative;

import android.Manifest;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmForecastItem;
import com.lannoren.appmakerstorenative.data.realm.ForecastSettings;
import com.lannoren.appmakerstorenative.gadgets.forecast.ForecastMainFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import io.realm.Realm;

import static com.lannoren.appmakerstorenative.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForecastTest {
    /**
     * Set by open() and read by every helper.
     */
    private ForecastMainFragment f;

    @BeforeClass
    public static void start() throws Exception {
        startBackend();
    }

    private void open(MainActivity launcher) throws Exception {
        // Gets the forecast fragment from the container of the opened gadget activity, then idles
        // so its first fetch and drawing finish.
        f = (ForecastMainFragment) ((AppCompatActivity) TestSupport.open(launcher, "Weather")).getSupportFragmentManager().findFragmentById(R.id.container);
        idle();
    }

    private View view(int id) {
        return f.getActivity().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Selecting the settings item shows a dialog fragment. Its AlertDialog is returned so tests
     * can click its scale view or city list.
     */
    private AlertDialog settings() throws Exception {
        f.onOptionsItemSelected(new RoboMenuItem(R.id.forecast_settings));
        idle();
        return (AlertDialog) ((DialogFragment) f.getFragmentManager().findFragmentByTag("")).getDialog();
    }

    @Test
    public void gadgetPlaceIsFetchedAndDrawnOnTodayAndWeek() throws Exception {
        open(launch());
        assertEquals("Weather at the shop, Berlin, 16°", text(R.id.text_view_title) + ", " + text(R.id.tvCity) + ", " + text(R.id.text_view_temperature));
        // The today tab draws three time slots.
        assertEquals(3, ((ViewGroup) view(R.id.linear_layout_time)).getChildCount());
        ((TabLayout) view(R.id.tabLayout)).getTabAt(1).select();
        idle();
        // The week tab is a child fragment of the forecast fragment, and its root view is the
        // RecyclerView.
        RecyclerView week = (RecyclerView) f.getChildFragmentManager().findFragmentById(R.id.container).getView();
        week.measure(0, 0);
        week.layout(0, 0, 320, 480);
        assertEquals(3, week.getAdapter().getItemCount());
        assertEquals("17°", ((TextView) week.getChildAt(1).findViewById(R.id.text_view_temperature)).getText().toString());
    }

    @Test
    public void scaleSwitchRedrawsInRoundedFahrenheit() throws Exception {
        // With false the value comes back in Fahrenheit: 20 × 9 / 5 + 32 = 68.
        assertEquals(68, ForecastMainFragment.getTemperature(20.0, false), 0);
        open(launch());
        ((ViewGroup) settings().findViewById(R.id.custom)).getChildAt(0).performClick();
        idle();
        // For example, 16 °C gives 60.8 °F, which is drawn rounded as 61.
        assertEquals("61°", text(R.id.text_view_temperature));
    }

    @Test
    public void pickedCityIsFetchedAtOnce() throws Exception {
        open(launch());
        // Clicking position 1 of the dialog's list picks the second city, which is fetched without
        // any further step.
        settings().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("Hamburg 12°", text(R.id.tvCity) + " " + text(R.id.text_view_temperature));
        // The picked city comes with two tide rows.
        assertEquals(2, ((ViewGroup) view(R.id.linearLayout_forecast_tides)).getChildCount());
    }

    @Test
    public void fixesFromGpsAndNetworkLeaveNoProgressShown() throws Exception {
        MainActivity launcher = launch();
        // Deleting the stored forecasts means any temperature shown must come from a fetch for the
        // simulated fix.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(RealmForecastItem.class).findAll().deleteAllFromRealm());
        // Grants fine location permission and enables the network provider, so the fragment can
        // listen on both GPS and network.
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf(launcher.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        open(launcher);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        // The same coordinates arrive first from GPS and then from the network provider.
        // Afterwards, no dialog may still be showing.
        locations.simulateLocation(fix);
        fix.setProvider(LocationManager.NETWORK_PROVIDER);
        locations.simulateLocation(fix);
        idle();
        assertEquals("16°", text(R.id.text_view_temperature));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void savedSettingsComeBeforeTheGadgetPlaces() throws Exception {
        MainActivity launcher = launch();
        Realm realm = Realm.getDefaultInstance();
        // Copies the fields of forecast item 82 into the settings before the gadget opens, so the
        // saved place's 12° is drawn instead of the gadget's own place.
        ForecastSettings settings = ForecastSettings.getInstance(realm, 8);
        realm.executeTransaction(r -> settings.setFieldsFromForecastItem(r.where(RealmForecastItem.class).equalTo("id", 82L).findFirst()));
        open(launcher);
        assertEquals("12°", text(R.id.text_view_temperature));
    }
}
