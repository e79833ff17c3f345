/*
 * Robolectric tests of the Videos gadget against the demo backend. Helpers lay out the
 * RecyclerView so its view holders exist, tap or read rows by position, and switch the bottom bar
 * to channels. The tests cover three things: the full video list opening a page, going back from a
 * channel's videos to the channel list, and keeping the checked list across recreation.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AparatTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A RecyclerView binds no rows until it is measured and laid out, and 320 by 480 gives it
        // a size to bind rows into.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        return list;
    }

    private static void tap(Activity activity, int position) throws Exception {
        // findViewHolderForAdapterPosition is null for an unbound row, which is why list() lays
        // the view out again first.
        list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    private static String title(Activity activity, int position) {
        return ((TextView) list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static void showChannels(Activity activity) throws Exception {
        ((RadioGroup) activity.findViewById(R.id.rgBottomBar)).check(R.id.rbChannel);
        // Checking the button fires the group's listener, and idle lets the work that the switch
        // posts finish.
        TestSupport.idle();
    }

    @Test
    public void videosOfAllChannelsComeFromTheBackendAndOpenTheirPage() throws Exception {
        Activity activity = TestSupport.open(TestSupport.launch(), "Videos");
        // All channels' videos together make three rows in the demo data.
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("Pour over", title(activity, 2));
        tap(activity, 0);
        assertEquals("https://video.example/roast1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backFromAChannelsVideosReturnsToTheChannels() throws Exception {
        Activity activity = TestSupport.open(TestSupport.launch(), "Videos");
        showChannels(activity);
        // Row 1 of the channel list opens that channel's videos, which hold one row in the demo
        // data.
        tap(activity, 1);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Pour over", title(activity, 0));
        activity.onBackPressed();
        TestSupport.idle();
        // The gadget must handle back itself rather than let the activity finish.
        assertFalse(activity.isFinishing());
        assertEquals("Brewing", title(activity, 1));
    }

    @Test
    public void checkedListIsRestored() throws Exception {
        Activity opened = TestSupport.open(TestSupport.launch(), "Videos");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(opened.getClass(), opened.getIntent()).setup();
        showChannels(controller.get());
        controller.recreate();
        TestSupport.idle();
        // Both the checked button and the list it selects survive recreation.
        assertEquals(R.id.rbChannel, ((RadioGroup) controller.get().findViewById(R.id.rgBottomBar)).getCheckedRadioButtonId());
        assertEquals("Roasting", title(controller.get(), 0));
    }
}
