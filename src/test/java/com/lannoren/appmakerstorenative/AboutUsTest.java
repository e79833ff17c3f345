/*
 * Robolectric tests of the About us gadget against the demo backend started by TestSupport. The
 * first item's content JSON is saved as text once per class. Each test parses a fresh copy,
 * removes the sections it names, puts the copy back into the backend item and opens the gadget by
 * its title. Assertions read the tab layout and the fragment shown in the nested container.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannoren.appmakerstorenative.gadgets.about_us.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    /**
     * This is the backend's own JSON object, so replacing its content changes what the next launch
     * receives.
     */
    private static JsonObject item;
    private static String demo;

    @BeforeClass
    public static void startBackend() throws Exception {
        item = TestSupport.startBackend().gadget(1).getAsJsonArray("items").get(0).getAsJsonObject();
        // Kept as text so each test can rebuild the untouched content, whatever sections earlier
        // tests removed.
        demo = item.get("content").toString();
    }

    /** Opens the demo About us without these sections. */
    private static Activity open(String... removed) throws Exception {
        JsonObject content = new JsonParser().parse(demo).getAsJsonObject();
        for (String key : removed) {
            content.remove(key);
        }
        item.add("content", content);
        return TestSupport.open(TestSupport.launch(), "About us");
    }

    private static TabLayout tabs(Activity activity) {
        return activity.findViewById(R.id.tabLayout);
    }

    private static Fragment shown(Activity activity) {
        // The gadget fragment sits in the activity's container and shows its current tab in a
        // child container with the same id.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void descriptionAndContactsGiveTwoTabsAndTheFirstOpens() throws Exception {
        Activity activity = open("locations");
        assertEquals(2, tabs(activity).getTabCount());
        assertEquals("Contacts", tabs(activity).getTabAt(1).getText());
        assertTrue(shown(activity) instanceof AboutUsDescriptionFragment);
        WebView web = (WebView) shown(activity).getView();
        // The description arrives as an HTML string and is read back through the WebView shadow.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("roasts its beans"));
    }

    @Test
    public void onlyContactsOpenTheContactsTabAtPositionZero() throws Exception {
        Activity activity = open("description", "locations");
        // With the contacts as the only section they sit at tab 0, and row 1 of their list is
        // expected to start a mail intent.
        assertEquals(1, tabs(activity).getTabCount());
        ((ListView) shown(activity).getView()).performItemClick(null, 1, 1);
        assertEquals("mailto:hello@corner.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void savedTabIsRestored() throws Exception {
        Activity opened = open();
        // A second controller over the same intent builds an activity that can be recreated, so
        // the saved instance state is exercised.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(opened.getClass(), opened.getIntent()).setup();
        tabs(controller.get()).getTabAt(1).select();
        controller.recreate();
        // Pending work after recreate must finish before the restored tab is read.
        TestSupport.idle();
        assertEquals(1, tabs(controller.get()).getSelectedTabPosition());
        assertTrue(shown(controller.get()) instanceof AboutUsMapFragment);
    }
}
