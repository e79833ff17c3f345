package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import io.realm.Realm;
import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in with the demo data, the launcher with its sync, and gadgets from its list.
 */
public final class TestSupport {

    public static BackendServer backend;

    /** Call from @BeforeClass: the app reads the endpoint when it starts. */
    public static BackendServer startBackend() throws Exception {
        backend = new BackendServer(new File("stubs/demo-data.json")).start(0);
        System.setProperty(AMSApplication.ENDPOINT_SETTING, backend.getUrl());
        return backend;
    }

    public static MainActivity launch() throws Exception {
        // The screens of earlier tests are never destroyed: their live results must not hear this test's writes.
        Field live = Realm.class.getDeclaredField("LIVE");
        live.setAccessible(true);
        ((Set<?>) live.get(null)).clear();
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        return activity;
    }

    /** Runs GadgetUpdateService's work for the intents, in turn on one service, on this thread. */
    public static void runService(Intent... intents) throws Exception {
        GadgetUpdateService service = Robolectric.buildService(GadgetUpdateService.class, intents[0]).create().get();
        Method handle = GadgetUpdateService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        for (Intent intent : intents) {
            handle.invoke(service, intent);
        }
        idle();
    }

    /** Taps the launcher row with this title and starts the activity it opens. */
    public static Activity open(MainActivity launcher, String title) throws Exception {
        ListView list = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        return startNext();
    }

    public static Activity startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper while background requests finish. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
