/*
 * Robolectric tests of the app core: the gadget sync service, the mapping from gadget keys to
 * activities, list-to-detail fragment navigation, the sub-gadget bar and the conversion of request
 * errors into toasts. Each test launches MainActivity through TestSupport and then checks the
 * default Realm, started intents, fragments or toasts. Before a sync, tests edit the backend's
 * JSON in place to simulate server-side changes. The test that stops the backend restarts it in a
 * finally block.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmBlogItem;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmPromoContent;
import com.lannoren.appmakerstorenative.gadgets.events.EventsDetailFragment;
import com.lannoren.appmakerstorenative.gadgets.events.EventsMainFragment;
import com.lannoren.appmakerstorenative.gadgets.take_away.activity.TakeAwayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

import io.realm.Realm;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Runs once for the class, before any test.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    /** Runs the sync, started this many times; gives the sum of its receivers' result codes. */
    private static int resync(MainActivity launcher, int starts) throws Exception {
        // A one-element array lets the anonymous receiver add to a value that this method reads
        // afterwards, because captured locals must be effectively final.
        int[] result = {0};
        Intent[] intents = new Intent[starts];
        for (int i = 0; i < starts; i++) {
            // With a null Handler, ResultReceiver calls onReceiveResult directly on the thread
            // that sends the result, so the sum is complete once runService returns.
            GadgetUpdateService.Companion.start(launcher, new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    result[0] += resultCode;
                }
            });
            // Robolectric only records service starts, so each start's intent is collected in
            // start order and then handed to runService in one batch.
            intents[i] = shadowOf(launcher.getApplication()).getNextStartedService();
        }
        TestSupport.runService(intents);
        // Example: two starts, each answered with RESULT_OK (-1), sum to -2, which is what
        // aStartQueuedBehindARunningSyncIsAnsweredToo expects.
        return result[0];
    }

    @Test
    public void syncStoresChangedAndNewGadgetsWithTheirItemsReplaced() throws Exception {
        MainActivity launcher = TestSupport.launch();
        Realm realm = Realm.getDefaultInstance();
        // The launch has already synced once, and the blog gadget 2 starts with two stored items.
        assertEquals(2, realm.where(RealmBlogItem.class).equalTo("gadgetId", 2L).count());
        // Clearing the app content lets the final assertion show whether this sync fetched it
        // again.
        realm.executeTransaction(r -> r.where(RealmAppContent.class).findAll().deleteAllFromRealm());

        // The blog loses its first item and gets a higher updatedAt, so it counts as changed.
        // Gadget 99 is new and gets a matching promo entry keyed by its id.
        JsonObject blog = TestSupport.backend.gadget(2);
        blog.getAsJsonArray("items").remove(0);
        blog.addProperty("updatedAt", 200);
        TestSupport.backend.gadgets().add(new JsonParser().parse("{'id':99,'key':'promo','title':'Promo','updatedAt':1,'items':[]}"));
        TestSupport.backend.data().getAsJsonObject("promo").add("99", new JsonObject());
        int result = resync(launcher, 1);

        // The items are replaced, not merged: two before the sync, one after.
        assertEquals(1, realm.where(RealmBlogItem.class).equalTo("gadgetId", 2L).count());
        assertEquals(200, realm.where(RealmGadget.class).equalTo("id", 2L).findFirst().getUpdatedAt());
        assertNotNull(realm.where(RealmPromoContent.class).equalTo("id", 99L).findFirst());
        // two updates: each gadget is fetched, the app content is not
        assertNull(realm.where(RealmAppContent.class).findFirst());
        assertEquals(Activity.RESULT_OK, result);
    }

    /**
     * The loop runs from the current size up to 10 inclusive, so the list ends with at least
     * eleven gadgets. For example, a size of 8 adds i = 8, 9 and 10, which gives ids 208 to 210.
     */
    @Test
    public void moreThanTenUpdatesFetchTheAppContentOnce() throws Exception {
        JsonArray gadgets = TestSupport.backend.gadgets();
        for (int i = gadgets.size(); i <= 10; i++) {
            gadgets.add(new JsonParser().parse("{'id':" + (200 + i) + ",'key':'blog','title':'B" + i + "','updatedAt':1,'items':[]}"));
        }
        // The launch comes after the edits, so its first sync already sees all the added gadgets.
        TestSupport.launch();
        Realm realm = Realm.getDefaultInstance();
        assertNotNull(realm.where(RealmAppContent.class).findFirst());
        assertEquals(gadgets.size(), realm.where(RealmGadget.class).count());
    }

    @Test
    public void failedSyncStillAnswersTheReceiver() throws Exception {
        MainActivity launcher = TestSupport.launch();
        // With the backend stopped the sync fails, yet the receiver must still be answered with
        // RESULT_OK.
        TestSupport.backend.stop();
        try {
            assertEquals(Activity.RESULT_OK, resync(launcher, 1));
        } finally {
            TestSupport.startBackend();
        }
    }

    @Test
    public void aStartQueuedBehindARunningSyncIsAnsweredToo() throws Exception {
        // Two starts: the second arrives while the first is still pending, and each receiver must
        // get its own answer.
        assertEquals(2 * Activity.RESULT_OK, resync(TestSupport.launch(), 2));
    }

    @Test
    public void keysOpenTheirActivities() throws Exception {
        MainActivity launcher = TestSupport.launch();
        GadgetTransactionImpl transaction = new GadgetTransactionImpl(launcher);
        assertEquals(GadgetActivityNoActionBar.class.getName(), transaction.getStartIntent("poi", 7, 0, false).getComponent().getClassName());
        assertEquals(TakeAwayActivity.class.getName(), transaction.getStartIntent("take_away", 12, 0, false).getComponent().getClassName());
        // With the fourth argument true, the events key opens the detail fragment inside
        // GadgetActivity instead of a plain activity.
        Intent item = transaction.getStartIntent("events", 5, 51, true);
        assertEquals(GadgetActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(EventsDetailFragment.class.getName(), item.getStringExtra(BaseGadgetActivity.FRAGMENT_NAME));
        // An unimplemented key yields no intent and shows a toast instead.
        assertNull(transaction.getStartIntent("booking", 9, 0, false));
        assertEquals("This gadget is not implemented yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listItemOpensChildAndBackRestoresTheList() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) TestSupport.open(TestSupport.launch(), "Events");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // An explicit measure and layout gives the list a size, so view holders exist for the
        // visible positions.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the fragment transaction started by the click commit.
        TestSupport.idle();
        Fragment child = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(child instanceof EventsDetailFragment);
        // The tapped event's id arrives as parent_id and its gadget's id as gadget_id, which
        // matches getStartIntent("events", 5, 51, true) above.
        assertEquals(51, child.getArguments().getLong("parent_id"));
        assertEquals(5, child.getArguments().getLong("gadget_id"));
        // Back pops the detail fragment and brings the list fragment back into the container.
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EventsMainFragment);
    }

    @Test
    public void subGadgetBarOpensTheSubGadget() throws Exception {
        Activity activity = TestSupport.open(TestSupport.launch(), "About us");
        // The bar holds a row container, and the first child of that row is the button for the
        // first sub-gadget.
        Button button = (Button) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.subgadgets)).getChildAt(0)).getChildAt(0);
        assertEquals("Newsletter", button.getText().toString());
        button.performClick();
        assertEquals("6", String.valueOf(TestSupport.startNext().getIntent().getBundleExtra(BaseGadgetActivity.BUNDLE).getLong("gadget_id")));
    }

    @Test
    public void requestErrorsBecomeToasts() throws Exception {
        Activity activity = TestSupport.launch();
        // Starts as true, so only a call with false from the failure path can make the final check
        // pass.
        boolean[] finished = {true};
        BaseErrorRequestListener<Object> listener = new BaseErrorRequestListener<Object>(activity) {
            @Override
            public void onRequestFinished(boolean succeeded) {
                finished[0] = succeeded;
            }
        };
        // A 422 response whose JSON body has a message field. The listener shows that message as
        // the toast and reports the request as not succeeded.
        Response response = new Response("u", 422, "", Collections.emptyList(), new TypedString("{\"message\":\"Taken\"}"));
        listener.onRequestFailure(RetrofitError.httpError("u", response, new GsonConverter(new com.google.gson.Gson()), Object.class));
        assertEquals("Taken", ShadowToast.getTextOfLatestToast());
        assertFalse(finished[0]);
        // A network error carries no response body, so the generic no-network string is shown
        // instead.
        listener.onRequestFailure(RetrofitError.networkError("u", new IOException()));
        assertEquals(activity.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
    }
}
