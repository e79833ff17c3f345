/*
 * Tests the News gadget under Robolectric against the local backend: each test opens the launcher,
 * taps News and then row 0 (the feed), and reads the feed rows' texts and view visibilities.
 * feeds() is the backend's live JSON object, so an edit to it changes what later fetches in the
 * same class serve until the edit is put back.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The News gadget: its feed served by the backend, details and favourites. */
@RunWith(RobolectricTestRunner.class)
public class RssTest {

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startBackend();
    }

    private static JsonObject feeds() {
        return TestSupport.backend.data().getAsJsonObject("feeds");
    }

    /**
     * With null, this launches the app and opens News first; given an activity, it reuses it, as
     * after backing out to the gadget's list. Either way it clicks row 0 and idles so the feed
     * fetch can land.
     */
    private static Activity openFeed(Activity a) throws Exception {
        if (a == null) {
            a = TestSupport.open(TestSupport.launch(), "News");
        }
        row(a, 0).performClick();
        TestSupport.idle();
        return a;
    }

    private static View row(Activity a, int i) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Measuring and laying out at a fixed 320x960 makes the RecyclerView bind its holders;
        // without a layout, findViewHolderForAdapterPosition returns null. The height must fit
        // every row a test reads, up to index 3.
        list.measure(0, 0);
        list.layout(0, 0, 320, 960);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int shown(Activity a, int row, int id) {
        return row(a, row).findViewById(id).getVisibility();
    }

    private static String text(Activity a, int row, int id) {
        return ((TextView) row(a, row).findViewById(id)).getText().toString();
    }

    @Test
    public void feedItemsListNewestFirst() throws Exception {
        // Appends two items before the closing channel tag: one with an escaped-HTML description,
        // a media thumbnail and a date, and one with only a title. The asserts expect both after
        // the feed's own two items.
        feeds().addProperty("news.xml", feeds().get("news.xml").getAsString().replace("</channel>",
                "<item><title>Old beans</title><description>&lt;b&gt;Gone&lt;/b&gt;</description>"
                        + "<media:thumbnail xmlns:media=\"http://search.yahoo.com/mrss/\" url=\"" + TestSupport.backend.getUrl() + "/img/roast.png\"/>"
                        + "<pubDate>Sun, 05 Nov 2023 10:00:00 GMT</pubDate></item><item><title>Older beans</title></item></channel>"));
        Activity a = openFeed(null);
        assertEquals("Cupping on Friday", text(a, 0, R.id.tvTitle));
        assertEquals("Autumn roast is here", text(a, 1, R.id.tvTitle));
        assertEquals("Old beans", text(a, 2, R.id.tvTitle));
        assertEquals("Older beans", text(a, 3, R.id.tvTitle));
        // The description is shown without markup: the bold tags around Gone are stripped.
        assertEquals("Gone", text(a, 2, R.id.tvDescription));
        assertEquals(View.GONE, shown(a, 0, R.id.ivPicture));
        assertEquals(View.VISIBLE, shown(a, 2, R.id.ivPicture));
        assertEquals(View.GONE, shown(a, 0, R.id.ivFavoriteMark));
        // The long is the pubDate above in epoch milliseconds, formatted the way the row formats
        // it, so the expected text follows the default locale and time zone.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(1699178400000L), text(a, 2, R.id.tvDate));
    }

    @Test
    public void favoriteSurvivesReloadAndIsListed() throws Exception {
        Activity a = openFeed(null);
        row(a, 1).performClick();
        TestSupport.idle();
        // Marks the opened item as a favourite from its detail screen's menu; the two back presses
        // then leave the item and the feed.
        shadowOf(a).clickMenuItem(R.id.menu_item_toggle_favorite);
        a.onBackPressed();
        a.onBackPressed();
        TestSupport.idle();
        assertEquals("News", ((AppCompatActivity) a).getSupportActionBar().getTitle());
        openFeed(a);
        // After the feed is reopened, row 1 still carries the mark, so the favourite outlived the
        // reload.
        assertEquals(View.VISIBLE, shown(a, 1, R.id.ivFavoriteMark));
        // The favourites menu narrows the list to the one marked item.
        shadowOf(a).clickMenuItem(R.id.menu_item_favorite);
        TestSupport.idle();
        assertEquals("Autumn roast is here", text(a, 0, R.id.tvTitle));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void failedFetchShowsError() throws Exception {
        // Without its news.xml entry the feed fetch fails; the finally block puts the entry back
        // so other tests still get the feed.
        JsonElement xml = feeds().remove("news.xml");
        try {
            Activity a = openFeed(null);
            assertEquals(a.getString(R.string.error_read_rss), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        } finally {
            feeds().add("news.xml", xml);
        }
    }
}
