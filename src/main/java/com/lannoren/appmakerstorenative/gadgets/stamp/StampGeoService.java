/*
 * onStartCommand builds and connects a location client once, and onConnected reads the last known
 * fix, disconnects and hands the fix to addStamps. addStamps works on detached copies of the
 * stored cards and sends one create request per qualifying card. mPendingRequests counts those
 * requests, and the service stops when it returns to zero. That happens either right after
 * connecting, when nothing was sent, or in the last request's finish callback. The spice manager
 * lives from onCreate to onDestroy, so every request runs inside the service's lifetime.
 */
package com.lannoren.appmakerstorenative.gadgets.stamp;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.lannoren.appmakerstorenative.AMSApplication;
import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.lannoren.appmakerstorenative.data.network.AppSpiceManager;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.StampCreateRequest;
import com.lannoren.appmakerstorenative.data.realm.RealmStampLocation;
import com.lannoren.appmakerstorenative.data.realm.ServerCorrelation;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.realm.Realm;

/**
 * Takes the current fix once and adds the geo stamp to every card that is not full, whose wait is
 * over and one of whose locations holds the fix, and tells of each added stamp in a notification that
 * opens its card. Stops when the answers are in.
 */
public class StampGeoService extends Service implements GoogleApiClient.ConnectionCallbacks {

    /**
     * Started in onCreate and stopped in onDestroy, so requests queued by addStamps run only while
     * the service is alive.
     */
    private final AppSpiceManager mSpiceManager = new AppSpiceManager(false);
    private GoogleApiClient mGoogleApiClient;
    /**
     * Number of create requests sent and not yet finished. It rises in addStamps and falls in each
     * listener's onRequestFinished, and stopSelf is called when it reaches zero.
     */
    private int mPendingRequests;

    /**
     * Each call reaches onStartCommand, but only the first one in the service's life builds and
     * connects the client.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, StampGeoService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSpiceManager.start(AMSApplication.get(this).getApiComponent().getApi());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The client stays non-null after its disconnect, so a later start while requests are
        // still pending does not read the location again.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .build();
            mGoogleApiClient.connect();
        }
        // START_NOT_STICKY: a check cut short when the process is killed is not restarted by the
        // system; it waits for the next start call.
        return START_NOT_STICKY;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Location location = null;
        // Either permission is enough for the fused provider. Without both, location stays null
        // and no stamps are added.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation returns the cached fix, which may be null; no fresh location update
            // is requested.
            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        // The client is disconnected right after the single read, since no further location calls
        // follow.
        mGoogleApiClient.disconnect();
        if (location != null) {
            addStamps(location);
        }
        // The counter is still 0 when there was no fix or no card qualified, so the service stops
        // here. Otherwise the last finished request stops it.
        if (mPendingRequests == 0) {
            stopSelf();
        }
    }

    private void addStamps(Location location) {
        Realm realm = Realm.getDefaultInstance();
        // Read before the Realm is closed, because reading it needs the open instance; the value
        // is added to every card's finish time.
        long correlationMillis = ServerCorrelation.getInMillis(realm);
        // copyFromRealm detaches the cards so they stay usable after close and inside the request
        // listeners, which run later.
        List<RealmStampItem> items = realm.copyFromRealm(realm.where(RealmStampItem.class).findAll());
        realm.close();
        String sessionId = AndroidIdDeviceParameter.generateAndroidId(this);
        for (RealmStampItem item : items) {
            // Only issuances not marked cleared are counted, so cleared stamps free up slots on
            // the card.
            long collected = item.getIssuances().where().equalTo("isCleared", false).count();
            // All three tests must pass: the card has room (it is unlimited, or has fewer
            // uncleared stamps than its quantity), the fix lies within one of its locations, and
            // the wait has ended by the device clock. Example: quantity 10 with 9 uncleared stamps
            // passes; with 10 the card is skipped.
            if ((item.isUnlimited() || collected < item.getQuantity()) && isInRadius(item, location)
                    && getFinishTime(item, correlationMillis) <= System.currentTimeMillis()) {
                // Incremented before execute, so the counter already covers this request by the
                // time its listener runs.
                mPendingRequests++;
                mSpiceManager.execute(new StampCreateRequest(sessionId, item.getGadgetId(), item.getId(), false),
                        new BaseErrorRequestListener<StampResponse.StampCreate>(this) {
                            @Override
                            public void onRequestSuccess(StampResponse.StampCreate result) {
                                // The notification is posted before the base listener's own
                                // success handling.
                                notifyStampAdded(item.getGadgetId());
                                super.onRequestSuccess(result);
                            }

                            @Override
                            public void onRequestFinished(boolean succeeded) {
                                // The outcome flag is ignored and super is not called, so a failed
                                // request counts down exactly like a successful one.
                                if (--mPendingRequests == 0) {
                                    stopSelf();
                                }
                            }
                        });
            }
        }
    }

    /**
     * The gadget id is both the PendingIntent request code and the notification id under the tag
     * "stamp". Each card therefore has one notification, which a later stamp replaces, and
     * FLAG_UPDATE_CURRENT refreshes the intent's extras.
     */
    private void notifyStampAdded(long gadgetId) {
        GadgetParamBundle bundle = new GadgetParamBundle();
        bundle.setGadgetId(gadgetId);
        bundle.setOpenStamp(true);
        Intent intent = GadgetActivity.Companion.getStartIntent(this, StampMainFragment.class.getName(), bundle.getBundle());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, AMSApplication.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.added_) + getString(R.string._stamp))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, (int) gadgetId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify("stamp", (int) gadgetId, builder.build());
    }

    /**
     * Collects the card's location list plus its own coordinate when both parts are set, and
     * returns true at the first location containing the fix. A card with neither is never in
     * range.
     */
    private static boolean isInRadius(RealmStampItem item, Location location) {
        List<RealmStampLocation> locations = new ArrayList<>();
        if (item.getLocations() != null) {
            locations.addAll(item.getLocations());
        }
        if (item.getLatitude() != null && item.getLongitude() != null) {
            // The card's single coordinate is wrapped as one more location, using the card's
            // radius, so the loop treats both sources alike.
            locations.add(new RealmStampLocation(item.getRadius(), item.getLatitude(), item.getLongitude(), null, null));
        }
        for (RealmStampLocation stampLocation : locations) {
            if (StampGeoServiceDelegate.isLocationInRadius(location, stampLocation.getLatitude(),
                    stampLocation.getLongitude(), stampLocation.getRadius())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same end of the wait as the card's countdown: with "days" accuracy, the start of the
     * finishing day.
     */
    private static long getFinishTime(RealmStampItem item, long correlationMillis) {
        // Example: a last update at 10:00, a 2-hour interval and a zero offset give 12:00.
        long finishTime = item.getLastUpdateMillis() + item.getIntervalMillis() + correlationMillis;
        // Only "days" truncates the time; any other accuracy, including null, keeps the exact sum.
        // Example: a sum at 15:30 becomes midnight of that day in the device's time zone, so the
        // stamp opens from the start of the day.
        if ("days".equals(item.getAccuracy())) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(finishTime);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            finishTime = calendar.getTimeInMillis();
        }
        return finishTime;
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onDestroy() {
        // Pairs with the start in onCreate.
        mSpiceManager.shouldStop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This service is start-only and cannot be bound.
        return null;
    }
}
