/*
 * Robolectric tests of the Blog gadget against the demo backend. Before the class runs, the second
 * demo post loses its originalPhoto in the backend data, so one row has a picture and one doesn't.
 * Rows are read after a manual layout. Dates are compared against a format built from each post's
 * millisecond time, and a tap is checked to replace the list with the post fragment.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.gadgets.blog.BlogPostFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Blog gadget: posts listed with title, date and picture when there is one; a tap opens the post. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    @BeforeClass
    public static void start() throws Exception {
        TestSupport.startBackend();
        // the second demo post has no picture
        TestSupport.backend.gadget(2).getAsJsonArray("items").get(1).getAsJsonObject().getAsJsonObject("content").remove("originalPhoto");
    }

    private static View row(Activity a, int i) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // A height of 960 gives both rows room to be bound; findViewHolderForAdapterPosition is
        // null for a row that isn't laid out.
        list.layout(0, 0, 320, 960);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void postsListedWithDatesAndPictures() throws Exception {
        Activity a = TestSupport.open(TestSupport.launch(), "Blog");
        // The expected dates use the default locale and timezone, so they match only when the app
        // formats with the same defaults.
        SimpleDateFormat format = new SimpleDateFormat("d MMMM yyyy HH:mm");
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Our new autumn roast", text(row(a, 0), R.id.tvTitle));
        // The expected text is formatted from the millisecond time, not written out, so it doesn't
        // depend on the test machine's timezone.
        assertEquals(format.format(1700000000000L), text(row(a, 0), R.id.tvDate));
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.ivPicture).getVisibility());
        assertEquals("Longer opening hours", text(row(a, 1), R.id.tvTitle));
        assertEquals(format.format(1700500000000L), text(row(a, 1), R.id.tvDate));
        // The post without originalPhoto hides its picture view instead of showing an empty one.
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.ivPicture).getVisibility());
    }

    @Test
    public void tapOpensTheTappedPost() throws Exception {
        AppCompatActivity a = (AppCompatActivity) TestSupport.open(TestSupport.launch(), "Blog");
        row(a, 1).performClick();
        TestSupport.idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogPostFragment);
        assertEquals("Longer opening hours", text(a.getWindow().getDecorView(), R.id.tvTitle));
        // The post screen also hides the picture for the post without originalPhoto.
        assertEquals(View.GONE, a.findViewById(R.id.ivPicture).getVisibility());
        // The post body reaches the WebView as the unchanged HTML string.
        assertEquals("<p>Open until 22:00 on Fridays.</p>", shadowOf((WebView) a.findViewById(R.id.info)).getLastLoadDataWithBaseURL().data);
    }
}
