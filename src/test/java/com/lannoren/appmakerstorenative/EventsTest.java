/*
 * Tests of the Events gadget: the list with dates, new badges and sort order, the detail with
 * guests and calendar export, attending and refusing, and event creation by a team member.
 * events() stores a RealmUser whose teamMember flag decides which add and edit menu items appear,
 * then opens the gadget and, optionally, its first event. The helpers lay lists out tall enough
 * for every row to exist as a child view, then read row texts and menu-item visibility from the
 * activity in field a.
 */
package com.lannoren.appmakerstorenative;

import android.app.AlertDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import io.realm.Realm;

import static android.R.id.text1;
import static android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME;
import static android.provider.CalendarContract.Events.EVENT_LOCATION;
import static com.lannoren.appmakerstorenative.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An app of 5 gadgets. Event 51 (2030) and added 52 (2023) start new; dates: European format, Europe/Berlin. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * The activity under test, set by events() or built directly in a test.
     */
    private AppCompatActivity a;

    @BeforeClass
    public static void start() throws Exception {
        // Event 52 is added to gadget 5 with only a name and a start time.
        startBackend().gadget(5).getAsJsonArray("items").add(new JsonParser().parse(
                "{'id':52,'content':{'name':'Tasting','startAt':1700000000}}"));
        // Always removes index 5, because later entries shift down. For example, seven gadgets
        // take two removals.
        while (backend.gadgets().size() > 5) {
            backend.gadgets().remove(5);
        }
    }

    private void events(boolean teamMember, boolean detail) throws Exception {
        MainActivity launcher = launch();
        // Gson builds the user from a JSON snippet and copyToRealm stores it before the gadget
        // opens, so menus are built for this role.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(new Gson().fromJson("{'teamMember':" + teamMember + "}", RealmUser.class)));
        a = (AppCompatActivity) open(launcher, "Events");
        if (detail) {
            // Opens the detail of the first row in the default order.
            list(R.id.recyclerView).getChildAt(0).performClick();
            idle();
        }
    }

    private RecyclerView list(int id) throws Exception {
        // Idles before lookup so pending fragment and adapter work is applied.
        idle();
        RecyclerView list = a.findViewById(id);
        // A height of 4000 lays out every row, so getChildAt can reach each one by its position.
        list.layout(0, 0, 320, 4000);
        return list;
    }

    private String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return shadowOf(a).getOptionsMenu().findItem(id).isVisible();
    }

    /**
     * Clicks the item on the activity's options menu, then idles so the resulting work completes.
     */
    private void tap(int id) throws Exception {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    @Test
    public void listShowsZonedDatesNewBadgesAndSortFlips() throws Exception {
        events(false, false);
        RecyclerView list = list(R.id.recyclerView);
        assertEquals("Coffee cupping", text(list, 0, text1));
        assertEquals("01.01.2030 01:00", text(list, 0, android.R.id.text2));
        // The badge view is shown for an event still marked new.
        assertTrue(list.getChildAt(0).findViewById(R.id.buble).isShown());
        assertFalse(shown(R.id.menu_item_add_event));
        tap(R.id.menu_item_sort_events);
        // After the sort flips, event 52 comes first.
        assertEquals("14.11.2023 23:13", text(list(R.id.recyclerView), 0, android.R.id.text2));
    }

    @Test
    public void detailShowsGuestsClearsNewFlagAndAddsToCalendar() throws Exception {
        events(false, true);
        RecyclerView list = list(R.id.list);
        // Row 0 is the header with the guest count, and the guests follow from row 1.
        assertEquals("People: 1", text(list, 0, R.id.events_people));
        assertEquals("Ann", text(list, 1, text1));
        // Two events start as new, so opening one leaves a count of 1 on gadget 5.
        assertEquals(1, Realm.getDefaultInstance().where(RealmGadget.class).equalTo("id", 5L).findFirst().getEventsCount());
        assertFalse(shown(R.id.menu_item_edit_event));
        tap(R.id.events_add_to_calendar);
        var calendar = shadowOf(a).getNextStartedActivity();
        // The calendar intent carries the begin time in milliseconds and the event's location.
        assertEquals(1893456000000L, calendar.getLongExtra(EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Hauptstr. 1, Berlin", calendar.getStringExtra(EVENT_LOCATION));
    }

    private void attend() throws Exception {
        tap(R.id.events_attend);
        // The attend form is the view of the dialog fragment shown under this tag.
        var form = a.getSupportFragmentManager().findFragmentByTag("EventsAttendDialogFragment").getView();
        ((TextView) form.findViewById(R.id.attend_name)).setText("Bob");
        ((TextView) form.findViewById(R.id.attend_email)).setText("bob@example.com");
        form.findViewById(R.id.attend_send).performClick();
    }

    @Test
    public void attendAddsAGuestAndRefuseReloadsTheStatus() throws Exception {
        events(false, true);
        attend();
        // Bob joins Ann, so the header count becomes 2. Refusing on row 2 then leaves the header
        // and one guest after the reload.
        assertEquals("People: 2", text(list(R.id.list), 0, R.id.events_people));
        list(R.id.list).getChildAt(2).findViewById(R.id.events_refuse).performClick();
        assertEquals(2, list(R.id.list).getAdapter().getItemCount());
    }

    @Test
    public void attendBeforeTheEventIsStoredReloadsTheGuests() throws Exception {
        MainActivity launcher = launch();
        // With every stored event deleted, event 52 is not in Realm when its detail opens, so the
        // guest list has to come from a reload after attending.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(RealmEventsItem.class).findAll().deleteAllFromRealm());
        // No list row is available to tap, so the detail intent is built directly.
        a = Robolectric.buildActivity(GadgetActivity.class, new GadgetTransactionImpl(launcher).getStartIntent("events", 5, 52, true)).setup().get();
        attend();
        assertEquals(1, list(R.id.list).getAdapter().getItemCount());
    }

    @Test
    public void teamMemberCreatesEventOnceTitleThenDateAreSet() throws Exception {
        events(true, false);
        assertTrue(shown(R.id.menu_item_add_event));
        tap(R.id.menu_item_add_event);
        TextInputLayout title = a.findViewById(R.id.tilTitle);
        // Saving with an empty title sets the field error. With a title but no date, the save
        // shows a toast instead.
        tap(R.id.menu_item_save);
        assertEquals(a.getString(R.string.formvalidations_empty), title.getError().toString());
        title.getEditText().setText("Brewing");
        tap(R.id.menu_item_save);
        assertEquals(a.getString(R.string.error_set_event_date), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvDate).performClick();
        // Two dialogs open one after the other; each is confirmed with its positive button, then
        // idled so the next one can appear.
        for (int i = 0; i < 2; i++, idle()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        tap(R.id.menu_item_save);
        // The created event is the third item on the backend. remove(2) both checks it and takes
        // it off, so other tests see the original items.
        assertEquals("Brewing", backend.gadget(5).getAsJsonArray("items").remove(2).getAsJsonObject().get("title").getAsString());
        // After a successful save the form is closed and the list shows the new event.
        assertNull(a.findViewById(R.id.tilTitle));
        assertEquals(3, list(R.id.recyclerView).getAdapter().getItemCount());
    }
}
