/*
 * Tests the Photos gadget with a third photo added. pager() uses the opened gadget only for its
 * intent and builds a new GadgetActivity through an ActivityController, kept in c so tests can
 * recreate it. It then lays out the grid and taps the second photo. text() reads the title and
 * description of whatever page c currently shows.
 */
package com.lannoren.appmakerstorenative;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Photos gadget (a third photo added): grid, pager at the tapped photo, saved page, share of the page shown. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private ActivityController<GadgetActivity> c;

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startBackend();
        // The photo URL is built from the backend's own URL so the share can download it. The
        // share test compares those bytes with stubs/img/pour.png.
        TestSupport.backend.gadget(3).getAsJsonArray("items").add(new JsonParser().parse("{'id':33,'gadgetId':3,'content':{'title':'Pour over',"
                + "'photo':{'original':'" + TestSupport.backend.getUrl() + "/img/pour.png'}}}"));
    }

    /** Opens the gadget in an activity kept for recreation and taps the second photo of the grid. */
    private ViewPager pager() throws Exception {
        Intent intent = TestSupport.open(TestSupport.launch(), "Photos").getIntent();
        // Rebuilt through a controller so savedPageIsRestored can recreate the activity.
        c = Robolectric.buildActivity(GadgetActivity.class, intent).setup();
        TestSupport.idle();
        RecyclerView grid = c.get().findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        // A height of 960 gives all three cells view holders.
        grid.layout(0, 0, 320, 960);
        // Two items from the demo data plus the photo added in start().
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.idle();
        return c.get().findViewById(R.id.viewPager);
    }

    private String text(int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void tapOpensPagerAtThatPhoto() throws Exception {
        // The pager opens at position 1, the photo that was tapped.
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Garden", text(R.id.textView_title));
        assertEquals("Summer seats", text(R.id.text_view_description));
    }

    @Test
    public void savedPageIsRestored() throws Exception {
        pager().setCurrentItem(2);
        // recreate runs the save and restore path, so page 2 has to survive it.
        c.recreate();
        TestSupport.idle();
        assertEquals(2, ((ViewPager) c.get().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Pour over", text(R.id.textView_title));
    }

    @Test
    public void shareSendsThePictureShown() throws Exception {
        pager().setCurrentItem(2);
        TestSupport.idle();
        assertEquals("Pour over", text(R.id.textView_title));
        // The first share tap starts loading the picture.
        shadowOf(c.get()).clickMenuItem(R.id.menu_item_share);
        assertTrue(((BaseRealmGadgetFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.container)).isLoadingEnabled());
        // This tap comes while the first is still loading.
        shadowOf(c.get()).clickMenuItem(R.id.menu_item_share);
        TestSupport.idle();
        // The started activity is the chooser, and its EXTRA_INTENT holds the send intent.
        Intent send = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI has to resolve, through the content resolver, to exactly the bytes the
        // backend serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/img/pour.png")), c.get().getContentResolver().openInputStream(uri).readAllBytes());
        // the second tap came while loading: one chooser only
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
