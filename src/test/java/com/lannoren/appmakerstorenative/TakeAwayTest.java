/*
 * Tests the Order coffee take-away gadget (gadget 12 in the backend data) through its product
 * list, tabs, details, cart and history screens. The backend starts once for the class, and only
 * its stored carts are dropped before each test, so other gadget edits stay unless the test puts
 * them back. tap() clicks a view, or the first list row when given 0, and returns the fragment
 * then in R.id.container so tests can check which screen opened. text() and row() take -1 to read
 * from the whole window.
 */
package com.lannoren.appmakerstorenative;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannoren.appmakerstorenative.gadgets.take_away.TakeAwayMainFragment;
import com.lannoren.appmakerstorenative.gadgets.take_away.activity.TakeAwayActivity;
import com.lannoren.appmakerstorenative.gadgets.take_away.cart.TakeAwayCartFragment;
import com.lannoren.appmakerstorenative.gadgets.take_away.details.TakeAwayDetailsFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TakeAwayTest {
    private AppCompatActivity a;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @Before
    public void emptyCart() {
        // Removing the takeAwayCarts entry starts each test with an empty cart on the backend.
        TestSupport.backend.data().remove("takeAwayCarts");
    }

    private AppCompatActivity open() throws Exception {
        return a = (AppCompatActivity) TestSupport.open(TestSupport.launch(), "Order coffee");
    }

    private RecyclerView list() {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // A fixed 320x480 layout makes the list bind its view holders so rows can be found by
        // position.
        list.layout(0, 0, 320, 480);
        return list;
    }

    private View row(int i) {
        // -1 gives the decor view, so findViewById searches the whole screen instead of one row.
        return i < 0 ? a.getWindow().getDecorView() : list().findViewHolderForAdapterPosition(i).itemView;
    }

    // row i of the list, or the screen when i is -1
    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    private Object tap(int id) throws Exception {
        (id == 0 ? row(0) : a.findViewById(id)).performClick();
        TestSupport.idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void productsListAllAndTabItems() throws Exception {
        open();
        assertEquals(3, list().getAdapter().getItemCount());
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(TakeAwayActivity.Companion.getTAB_SALE()).select();
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Brownie", text(0, R.id.tvTitle));
    }

    @Test
    public void detailsShowProductAndAddsSetBadge() throws Exception {
        open();
        assertTrue(tap(0) instanceof TakeAwayDetailsFragment);
        assertEquals("A double shot.", text(-1, R.id.tvDescription));
        assertEquals("2.50", text(-1, R.id.tvPrice));
        // Two adds of the same product make the cart badge read 2.
        tap(R.id.btnAddToCart);
        tap(R.id.btnAddToCart);
        assertEquals("2", text(-1, R.id.tvCartBadge));
    }

    @Test
    public void cartTabClearsBackStackListsAndRemoves() throws Exception {
        open();
        tap(0);
        tap(R.id.btnAddToCart);
        assertTrue(tap(R.id.btnCart) instanceof TakeAwayCartFragment);
        // Opening the cart leaves an empty back stack, so the details screen is not kept beneath
        // it.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Espresso", text(0, R.id.tvTitle));
        assertEquals("× 1", text(0, R.id.tvQuantity));
        // One espresso at 2.50 gives a total of 2.50; after it is removed, the list is empty, the
        // total is 0.00 and the badge is gone.
        assertEquals("Total: 2.50", text(-1, R.id.tvTotal));
        row(0).findViewById(R.id.btnRemove).performClick();
        TestSupport.idle();
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals("Total: 0.00", text(-1, R.id.tvTotal));
        assertEquals(View.GONE, a.findViewById(R.id.tvCartBadge).getVisibility());
    }

    @Test
    public void historyListsPastOrders() throws Exception {
        open();
        tap(R.id.btnHistory);
        // The long is the past order's time in epoch milliseconds, formatted with the default
        // date-time format as the history row shows it.
        assertEquals(DateFormat.getDateTimeInstance().format(1699300000000L), text(0, android.R.id.text1));
        assertEquals("5.00 · Delivered", text(0, android.R.id.text2));
        assertTrue(tap(R.id.btnProducts) instanceof TakeAwayMainFragment);
    }

    @Test
    public void startFromCartOpensTheCart() throws Exception {
        // startFromCart records an activity intent for gadget 12; startNext then builds the
        // activity from it.
        TakeAwayActivity.Companion.startFromCart(TestSupport.launch(), 12, true);
        a = (AppCompatActivity) TestSupport.startNext();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TakeAwayCartFragment);
        assertTrue(a.findViewById(R.id.btnCart).isSelected());
    }

    @Test
    public void barNeedsBottomBarOrZeroPricePurchases() throws Exception {
        JsonObject gadget = TestSupport.backend.gadget(12);
        // With showBottomBar false the bar is hidden, but allowing zero-price purchases shows it
        // again. The last line restores showBottomBar for later tests, while
        // allowPurchaseWithZeroPrice stays set.
        gadget.addProperty("showBottomBar", false);
        assertEquals(View.GONE, open().findViewById(R.id.bottomBar).getVisibility());
        gadget.getAsJsonObject("settings").addProperty("allowPurchaseWithZeroPrice", true);
        assertEquals(View.VISIBLE, open().findViewById(R.id.bottomBar).getVisibility());
        gadget.addProperty("showBottomBar", true);
    }
}
