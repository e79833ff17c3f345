/*
 * Tests the Coffee card stamp gadget (gadget 10 in the backend data) through its
 * StampMainFragment. Each test edits the card's content JSON, opens the gadget, taps buttons and
 * confirms their dialogs, feeds locations straight to the fragment, and runs StampGeoService by
 * hand. The backend is restarted after every test, so card edits do not carry over. shown() packs
 * the visibility of five views and the progress value into one string, so a single assertion
 * covers the screen's state.
 */
package com.lannoren.appmakerstorenative;

import android.app.*;
import android.location.*;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.*;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.gadgets.stamp.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.time.*;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static com.lannoren.appmakerstorenative.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StampTest {
    private StampMainFragment f;

    @BeforeClass
    public static void start() throws Exception {
        startBackend();
    }

    @After
    public void reset() throws Exception {
        // A fresh backend reloads the demo data, undoing the card edits each test makes, and
        // startBackend points the endpoint property at the new server's URL.
        backend.stop();
        startBackend();
    }

    private static JsonObject card() {
        // The content of gadget 10's first item; tests add properties here before open() so the
        // next fetch serves them.
        return backend.gadget(10).getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("content");
    }

    private void open() throws Exception {
        open(launch());
    }

    private void open(MainActivity launcher) throws Exception {
        // Opens the Coffee card row and takes the fragment in R.id.container; the cast fails if
        // the gadget put something else there.
        f = (StampMainFragment) ((AppCompatActivity) TestSupport.open(launcher, "Coffee card")).getSupportFragmentManager().findFragmentById(R.id.container);
        idle();
    }

    private View view(int id) {
        return f.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    // shown: counter, add, clear, not-in-radius, timer; then the progress
    private String shown() {
        // Example: 010000 means only the add button shows and progress is 0; 001002 means only the
        // clear button shows, with progress 2.
        String s = "";
        for (int id : new int[]{R.id.stamp_counter, R.id.button, R.id.btnClearStamps, R.id.tvNotInRadius, R.id.linear_layout_timer}) {
            s += view(id).isShown() ? 1 : 0;
        }
        return s + ((NumberProgressBar) view(R.id.progressBar)).getProgress();
    }

    private void tap(int id) throws Exception {
        // The tap is expected to open a confirmation dialog; its positive button is pressed, and
        // then the looper runs again so the stamp lands.
        view(id).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Location move(double latitude) throws Exception {
        // Feeds the fragment a GPS fix at this latitude and longitude 0 directly, as its location
        // listener would.
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        f.onLocationChanged(fix);
        idle();
        return fix;
    }

    @Test
    public void gridCardFillsAndOffersClear() throws Exception {
        // With quantity 2, two stamps fill the card: the add button gives way to clear, and
        // progress reaches 2.
        card().addProperty("quantity", 2);
        open();
        assertEquals("010000", shown());
        tap(R.id.button);
        tap(R.id.button);
        assertEquals("001002", shown());
    }

    @Test
    public void counterUnlimitedClearAndHistory() throws Exception {
        card().addProperty("quantity", 12);
        open();
        assertEquals("0 of 12", text(R.id.stamp_counter));
        // Reopening after setting unlimited makes the screen fetch the changed card; one stamp
        // then shows counter, add and clear together, and clearing hides clear again.
        card().addProperty("unlimited", true);
        open();
        tap(R.id.button);
        assertEquals("1 11100", text(R.id.stamp_counter) + " " + shown().substring(0, 5));
        tap(R.id.btnClearStamps);
        assertEquals("0 11000", text(R.id.stamp_counter) + " " + shown().substring(0, 5));
        f.onOptionsItemSelected(new RoboMenuItem(R.id.stamp_history));
        idle();
        // The first history entry records the clear.
        assertTrue(((ListView) f.getFragmentManager().findFragmentById(R.id.container).getView()).getItemAtPosition(0).toString().endsWith("(cleared)"));
    }

    @Test
    public void geoCountdownToDayStartThenAdds() throws Exception {
        // Gives the card a centre at 52.52, 0, radius 100 and a one-day interval with days
        // accuracy; Gson's parser accepts the unquoted keys and values.
        new JsonParser().parse("{latitude:52.52,longitude:0,radius:100,address:A,accuracy:days,intervalMillis:86400000}")
                .getAsJsonObject().entrySet().forEach(e -> card().add(e.getKey(), e.getValue()));
        open();
        // Latitude 53 is outside the radius, so only the not-in-radius line shows, ending with the
        // address and the reported position.
        move(53);
        assertTrue(text(R.id.tvNotInRadius).endsWith("A\nYour location is: 53.0, 0.0"));
        assertEquals("000100", shown());
        Location inside = move(52.52);
        assertEquals("000010", shown());
        // The timer must count down to the next day's start: at 18:00:00 it reads 06:00:00, and
        // 18:00 plus that plus 30 s wraps past midnight to 00:00:30, before 00:01; a shorter or
        // longer countdown lands outside that minute.
        assertTrue(LocalTime.now().plusSeconds(LocalTime.parse(text(R.id.timer)).toSecondOfDay() + 30).isBefore(LocalTime.of(0, 1)));
        // Advancing the main looper a day lets the countdown and any work posted for it run out.
        shadowOf(getMainLooper()).idleFor(Duration.ofDays(1));
        // a day on: the server's clock stood a day ahead of the device's
        Realm.getDefaultInstance().executeTransaction(r -> r.where(RealmAppStatus.class).findFirst().setLocalTimeMillis(System.currentTimeMillis() - 86400000));
        runGeoService(inside);
    }

    private void runGeoService(Location fix) throws Exception {
        // The fragment must already have started a service. The test then grants fine location,
        // runs StampGeoService itself with this fix as the GPS last-known location, and expects
        // the stamp to show as progress 1 on the open screen.
        ShadowApplication app = shadowOf(f.getActivity().getApplication());
        assertNotNull(app.getNextStartedService());
        app.grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        StampGeoService service = Robolectric.buildService(StampGeoService.class).create().get();
        shadowOf(service.getSystemService(LocationManager.class)).setLastKnownLocation("gps", fix);
        service.onStartCommand(null, 0, 1);
        idle();
        assertEquals(1, ((NumberProgressBar) view(R.id.progressBar)).getProgress());
    }

    @Test
    public void geoStampOnceTheWaitIsOverNotifiesAndTheTapOpensTheCard() throws Exception {
        new JsonParser().parse("{latitude:52.52,longitude:0,radius:100}").getAsJsonObject().entrySet().forEach(e -> card().add(e.getKey(), e.getValue()));
        open();
        Thread.sleep(1000);
        runGeoService(move(52.52));
        // The stamp notification is posted with tag stamp and id 10, the gadget's number;
        // replaying its content intent into GadgetActivity must show the added-stamp toast.
        Notification n = shadowOf(f.getActivity().getSystemService(NotificationManager.class)).getNotification("stamp", 10);
        Robolectric.buildActivity(GadgetActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        idle();
        assertEquals("Added a stamp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstOpenWaitsForTheFetchedCard() throws Exception {
        MainActivity launcher = launch();
        // Empties the stored stamp items, so the screen starts with none and has to wait for the
        // fetch.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(RealmStampItem.class).findAll().deleteAllFromRealm());
        // the backend answers once the screen has seen its first, empty result
        synchronized (backend) {
            open(launcher);
        }
        idle();
        // The fetched card is shown, and the activity has not finished despite its first empty
        // result.
        assertEquals("Coffee card", text(R.id.tvTitle));
        assertFalse(f.getActivity().isFinishing());
    }

    @Test
    public void twoCardGadgetKeepsItsCardAfterAStamp() throws Exception {
        JsonArray items = backend.gadget(10).getAsJsonArray("items");
        // Adds a second card: a copy of the first with every 101 in its text turned into 102 and
        // the title changed to Tea card.
        items.add(new JsonParser().parse(items.get(0).toString().replace("101", "102").replace("\"Coffee card\"", "\"Tea card\"")));
        open();
        tap(R.id.button);
        // After a stamp the screen still shows the first card, with only add visible and progress
        // 1.
        assertEquals("Coffee card 010001", text(R.id.tvTitle) + " " + shown());
    }
}
