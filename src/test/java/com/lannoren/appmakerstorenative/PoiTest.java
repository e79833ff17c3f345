/*
 * Tests the POI gadget's detail screen. They cover which action buttons are visible, the call
 * intent, protocol prefixing, the share text, the map screen, the QR code dialog, and closing when
 * there is no item. The class keeps gadget 7's live backend JSON and a string copy of its items
 * taken once. Before each test the items are parsed again from that copy, so edits a test makes
 * through content() or to the items array do not reach the next test.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannoren.appmakerstorenative.gadgets.poi.PoiDetailFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoiTest {

    /**
     * The live backend JSON of gadget 7, edited by the tests.
     */
    private static JsonObject gadget;
    /**
     * A serialized snapshot of the demo items, taken before any test runs.
     */
    private static String demo;

    @BeforeClass
    public static void startBackend() throws Exception {
        gadget = TestSupport.startBackend().gadget(7);
        demo = gadget.get("items").toString();
    }

    @Before
    public void resetItems() {
        // A fresh parse each time, because the tests change the parsed array and its objects in
        // place.
        gadget.add("items", new JsonParser().parse(demo));
    }

    private static JsonObject content() {
        // The content object of the first item, inside the live backend JSON.
        return gadget.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("content");
    }

    private static Activity open() throws Exception {
        return TestSupport.open(TestSupport.launch(), "Our shop");
    }

    private static Activity menu(int id) throws Exception {
        Activity activity = open();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(id));
        return activity;
    }

    @Test
    public void activeActionsOnlyShowAndCallStartsTel() throws Exception {
        // Both flags are turned off before opening, so the screen is built from the edited
        // content.
        content().addProperty("facebookIsActive", false);
        content().addProperty("qrIsActive", false);
        Activity activity = open();
        assertEquals("Corner Coffee", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        int[] ids = {R.id.facebook, R.id.sms, R.id.youtube, R.id.contacts, R.id.call, R.id.qrcode};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(activity.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0");
        }
        // One digit per id, in the order of ids: only contacts and call are visible.
        assertEquals("000110", shown.toString());
        activity.findViewById(R.id.call).performClick();
        // The call button starts an intent whose data is the tel URI of the phone number.
        assertEquals("tel:+49301234567", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void protocolIsAddedOnlyWhenMissing() throws Exception {
        Method add = PoiDetailFragment.class.getDeclaredMethod("checkAndAddProtocol", String.class, String.class);
        // The method is private, so reflection is needed to reach it. It is static, so invoke
        // takes a null receiver.
        add.setAccessible(true);
        // The scheme and a colon are added when missing. A value that already starts with the
        // scheme is returned unchanged.
        assertEquals("mailto:a@b.example", add.invoke(null, "a@b.example", "mailto"));
        assertEquals("tel:+1", add.invoke(null, "tel:+1", "tel"));
    }

    @Test
    public void shareSendsTheNameWithTheMapsLink() throws Exception {
        Intent send = shadowOf(menu(R.id.menu_item_share)).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The name, then a maps search link built from latitude and longitude.
        assertEquals("Corner Coffee https://www.google.com/maps/search/52.52,13.405", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openOnMapShowsTheCoordinates() throws Exception {
        menu(R.id.open_on_map);
        // startNext returns the activity that the map menu item started.
        TextView coordinates = TestSupport.startNext().findViewById(R.id.tvDescription);
        assertEquals("52.52, 13.405", coordinates.getText().toString());
    }

    @Test
    public void qrCodeArgumentShowsOneDialogAcrossRecreation() throws Exception {
        Intent intent = new GadgetTransactionImpl(TestSupport.launch()).getStartIntent("poi", 7, 0, false);
        intent.getBundleExtra(BaseGadgetActivity.BUNDLE).putBoolean(PoiDetailFragment.ARG_SHOW_QR_CODE, true);
        // Setting up and then recreating the activity replays the argument, yet only one QR dialog
        // fragment may exist.
        AppCompatActivity activity = Robolectric.buildActivity(GadgetActivityNoActionBar.class, intent).setup().recreate().get();
        TestSupport.idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> "QrcodeDialog".equals(f.getTag())).count());
    }

    @Test
    public void noItemClosesTheActivity() throws Exception {
        // With the items list emptied, opening the gadget finishes the activity.
        gadget.getAsJsonArray("items").remove(0);
        assertTrue(open().isFinishing());
    }
}
