/*
 * Shows a stamp-card screen for one gadget, driven by a Realm query for the gadget's stamp item
 * rather than by the network response directly. onCreateView builds a location client, registers
 * an async Realm listener and starts a fetch request; each non-empty delivery copies the item,
 * loads quantity, locations and collected count, then redraws the views and the location state.
 * Location fixes arrive through onConnected and onLocationChanged, and a fix inside a stamp radius
 * starts a countdown that ends by starting StampGeoService. The fetch callback and the Realm
 * listener share mStampFetched, so whichever of them sees an empty result after the fetch has
 * answered closes the activity. onResume connects the location client, onPause disconnects it, and
 * onDestroy cancels the timer and detaches the listener.
 */
package com.lannoren.appmakerstorenative.gadgets.stamp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.request.StampItemsRequest;
import com.lannoren.appmakerstorenative.data.realm.RealmGadgetItem;
import com.lannoren.appmakerstorenative.data.realm.RealmStampLocation;
import com.lannoren.appmakerstorenative.data.realm.ServerCorrelation;
import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;
import com.lannoren.appmakerstorenative.utils.CheckInternetConnection;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.lannoren.appmakerstorenative.utils.TimeUtils;
import com.lannoren.appmakerstorenative.utils.Toaster;
import com.lannoren.appmakerstorenative.view.CustomWebView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click listener for both buttons, connection callback for the location client
 * and fused location listener.
 */
public class StampMainFragment extends BaseRealmGadgetFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, LocationListener {

    private GoogleApiClient mGoogleApiClient;
    /**
     * Device id from AndroidIdDeviceParameter, sent with the fetch request and handed to the stamp
     * dialog.
     */
    private String mSessionId;
    /**
     * Number of issuances not marked cleared; compared against mStampsQuantity to decide
     * completeness.
     */
    private int mCollectedStampsCount;
    private int mStampsQuantity;
    private boolean mIsUnlimited;
    private boolean mIsGeoStamp;
    /**
     * Item's own locations plus one main location built from the item's coordinates; an empty list
     * means the stamp is not location-bound.
     */
    private List<RealmStampLocation> mStampLocations;
    private CountDownTimer mCountDownTimer;
    private RealmStampItem mStampItem;
    private RealmResults<RealmStampItem> mStampResults;
    /**
     * Offset from ServerCorrelation, added to the finish time in enableTimer.
     */
    private long mCorrelationTimeMillis;
    /**
     * Last fix received; stays null without location permission or when no last location is known.
     */
    private Location mCurrentLocation;

    private long mGadgetId;
    /**
     * Set when the fetch request finishes, whether it succeeded or failed; the change listener
     * closes the screen on empty results only after this is true.
     */
    private boolean mStampFetched;

    private RecyclerView rvStamps;
    private TextView tvTitle;
    private TextView tvNotInRadius;
    private NumberProgressBar progressBar;
    private TextView tvCounter;
    private CustomWebView wvDescription;
    private Button btnAddStamp;
    private Button btnClearStamps;
    private TextView tvTimer;
    private LinearLayout llTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed once per fragment instance, so a recreated view reuses the same id.
        mSessionId = AndroidIdDeviceParameter.generateAndroidId(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gadget_stamp_main, container, false);

        setHasOptionsMenu(true);

        // Built on every view creation but only connected in onResume and disconnected in onPause.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();

        rvStamps = rootView.findViewById(R.id.rvStamps);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvNotInRadius = rootView.findViewById(R.id.tvNotInRadius);
        progressBar = rootView.findViewById(R.id.progressBar);
        tvCounter = rootView.findViewById(R.id.stamp_counter);
        wvDescription = rootView.findViewById(R.id.description);
        btnAddStamp = rootView.findViewById(R.id.button);
        btnClearStamps = rootView.findViewById(R.id.btnClearStamps);
        tvTimer = rootView.findViewById(R.id.timer);
        llTimer = rootView.findViewById(R.id.linear_layout_timer);

        btnAddStamp.setOnClickListener(this);
        btnClearStamps.setOnClickListener(this);


        mGadgetId = GadgetParamBundle.getGadgetId(getArguments());

        boolean openStamp = GadgetParamBundle.getOpenStamp(getArguments());

        if (openStamp){
            Toaster.showShort(getActivity(), getActivity().getString(R.string.added_) +
                    getActivity().getString(R.string._stamp));
        }

        // Subgadgets are set up only on first creation; a restored fragment skips this step.
        if (savedInstanceState == null) {
            initSubgadgets();
        }

        // A recreated view replaces the results, so the listener leaves the old ones.
        if (mStampResults != null) {
            mStampResults.removeChangeListener(mStampsChangeListener);
        }
        // The async query loads in the background; the change listener receives the first load and
        // every later change to matching items, and it drives all view setup.
        mStampResults = getRealm().where(RealmStampItem.class)
                .equalTo("gadgetId", mGadgetId).findAllAsync();
        mStampResults.addChangeListener(mStampsChangeListener);

        fetchStampItem();

        return rootView;
    }

    /**
     * Reads the stored item synchronously, so nothing happens when no stamp item is stored yet for
     * this gadget.
     */
    private void initSubgadgets() {
        RealmStampItem stampItem = getRealm().where(RealmStampItem.class)
                .equalTo("gadgetId", mGadgetId)
                .findFirst();
        if (stampItem != null) {
            // Looks up the gadget item by the base class's gadget id and the stamp item's id, then
            // sets up its subgadget ids.
            RealmGadgetItem gadgetItem = getGadgetItem(getGadgetId(), stampItem.getId());
            initSubgadgets(gadgetItem.getSubGadgetIds());
        }
    }

    private void fetchStampItem() {
        StampItemsRequest stampItemsRequest = new StampItemsRequest(mSessionId, mGadgetId);
        // The success handler only defers to the base listener; the screen's data reaches the
        // views through the Realm listener, not from this response.
        getSpiceManager().execute(stampItemsRequest,
                new BaseErrorRequestListener<StampResponse>(getActivity()) {

                    @Override
                    public void onRequestSuccess(StampResponse stampResponse) {
                        super.onRequestSuccess(stampResponse);
                    }

                    // From now on an empty result closes the screen, the present one too.
                    @Override
                    public void onRequestFinished(boolean succeeded) {
                        mStampFetched = true;
                        // isAdded guards against a callback arriving after the fragment is
                        // detached, when getActivity() could return null.
                        if (isAdded() && mStampResults.isEmpty()) {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Example: an item with two stored locations plus its own latitude and longitude yields three
     * locations and a geo stamp; no locations and a null latitude yields an empty list and a plain
     * stamp.
     */
    private void loadStampInfo() {
        mStampsQuantity = mStampItem.getQuantity();
        mIsUnlimited = mStampItem.isUnlimited();
        mStampLocations = mStampItem.getLocations();
        if (mStampLocations == null) {
            mStampLocations = new RealmList<>();
        }

        Double latitude = mStampItem.getLatitude();
        Double longitude = mStampItem.getLongitude();
        if (latitude != null && longitude != null) {
            RealmStampLocation mainLocation = new RealmStampLocation(mStampItem.getRadius(),
                    latitude, longitude, mStampItem.getAddress(), mStampItem.getTitle());
            // mStampItem is a copy made with copyFromRealm, so this addition stays out of the
            // database, and each listener call starts from a fresh copy, so the main location is
            // not added twice.
            mStampLocations.add(mainLocation);
        }
        mIsGeoStamp = !mStampLocations.isEmpty();
    }

    /**
     * Queries Realm again instead of using the copy; it is called only after the listener saw a
     * non-empty result, so findFirst is expected to find the item.
     */
    private void loadHistory() {
        RealmStampItem stampItem = getRealm().where(RealmStampItem.class)
                .equalTo("gadgetId", mGadgetId)
                .findFirst();
        mCollectedStampsCount = (int)stampItem.getIssuances()
                .where()
                .equalTo("isCleared", false)
                .count();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough; with neither, no location is read, no
        // updates are requested and mCurrentLocation stays null.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Location location =
                    LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // The last known location may be null; passing it on still runs initLocationInfo,
            // which then shows the location error text.
            onLocationChanged(location);
            // Asks for exactly two high-accuracy updates about ten seconds apart (eight at the
            // fastest), after which updates stop.
            LocationRequest locationRequest = new LocationRequest()
                    .setInterval(10000)
                    .setFastestInterval(8000)
                    .setNumUpdates(2)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, locationRequest, this);
        }
    }

    private void setViews() {
        CheckInternetConnection.isConnected(getActivity());
        tvTitle.setText(mStampItem.getTitle());

        // Limited cards of up to ten stamps get a two-column grid of images; larger or unlimited
        // cards get a text counter instead.
        if (mStampsQuantity <= 10 && !mIsUnlimited) {
            ArrayList<String> arrayListUrl = new ArrayList<>(mStampsQuantity);
            String photoUrl = null;
            String lastPhotoUrl = null;

            if (mStampItem.getPhoto() != null) {
                photoUrl = mStampItem.getPhoto().getOriginal();
            }

            if (mStampItem.getLastPhoto() != null) {
                lastPhotoUrl = mStampItem.getLastPhoto().getOriginal();
            }

            for (int i = 0; i < mStampsQuantity; i++) {
                // The final slot uses the last photo when one exists; example: quantity 5 with a
                // last photo gives four photo URLs followed by the last-photo URL.
                if (i+1 == mStampsQuantity && lastPhotoUrl != null) {
                    arrayListUrl.add(lastPhotoUrl);
                }else{
                    arrayListUrl.add(photoUrl);
                }
            }

            rvStamps.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            StampDataAdapter adapter = new StampDataAdapter(getActivity(),
                    arrayListUrl,
                    mCollectedStampsCount);
            rvStamps.setAdapter(adapter);
            rvStamps.setNestedScrollingEnabled(false);
        }

        if (mStampsQuantity <= 10 && !mIsUnlimited) {
            tvCounter.setVisibility(View.GONE);
        } else {
            tvCounter.setVisibility(View.VISIBLE);
            // Unlimited cards show just the count, such as 7; limited cards above ten show the
            // formatted collected-of-quantity string.
            if (mIsUnlimited) {
                tvCounter.setText(String.valueOf(mCollectedStampsCount));
            } else {
                tvCounter.setText(getString(R.string.stamp_counter, mCollectedStampsCount, mStampsQuantity));
            }
        }

        if (mIsUnlimited){
            progressBar.setVisibility(View.GONE);
        }else{
            progressBar.setMax(mStampsQuantity);
            progressBar.setProgress(mCollectedStampsCount);
        }

        // The manual add button is only for stamps without locations that are not yet full;
        // location-bound stamps are issued through the timer and service path.
        if ((!mIsGeoStamp && !allStampsAreCollected())) {
            btnAddStamp.setVisibility(View.VISIBLE);
        } else {
            btnAddStamp.setVisibility(View.GONE);
        }

        // Example: quantity 10 with 10 collected shows the clear button; an unlimited card shows
        // it as soon as one stamp is collected.
        if ((mIsUnlimited && mCollectedStampsCount > 0) || allStampsAreCollected()) {
            btnClearStamps.setVisibility(View.VISIBLE);
        } else {
            btnClearStamps.setVisibility(View.GONE);
        }

        // A completed card shows the issued message in place of the description when one is set.
        if (allStampsAreCollected() && mStampItem.getIssuedMessage() != null) {
            wvDescription.loadData(mStampItem.getIssuedMessage());
        } else if (mStampItem.getDescription() != null) {
            wvDescription.setVisibility(View.VISIBLE);
            wvDescription.loadData(mStampItem.getDescription());
        }
    }

    /**
     * Unlimited cards never count as complete; example: quantity 8 with 8 collected returns true.
     */
    private boolean allStampsAreCollected() {
        return mCollectedStampsCount >= mStampsQuantity && !mIsUnlimited;
    }

    /**
     * Returns the first location in list order whose radius contains the current fix, not the
     * closest one; null when there is no fix.
     */
    private RealmStampLocation getStampInRadius() {
        if (mCurrentLocation != null && !mStampLocations.isEmpty()) {
            for (RealmStampLocation stampLocation : mStampLocations) {
                if (StampGeoServiceDelegate.isLocationInRadius(mCurrentLocation,
                        stampLocation.getLatitude(), stampLocation.getLongitude(),
                        stampLocation.getRadius())) {
                    return stampLocation;
                }
            }
        }
        return null;
    }

    /**
     * Without a fix, returns the first location that has an address. With a fix, picks the closest
     * location that has an address, starting from the first list entry as fallback, so if none
     * qualifies that first entry is returned; null for a null or empty list.
     */
    private RealmStampLocation getNearestLocationWithAddress() {
        if (mStampLocations != null && !mStampLocations.isEmpty()) {
            RealmStampLocation nearestLocation;
            if (mCurrentLocation == null) {
                for (RealmStampLocation stampLocation:mStampLocations) {
                    if (!TextUtils.isEmpty(stampLocation.getAddress())) {
                        return stampLocation;
                    }
                }
                return null;
            } else {
                Float minDistance = Float.MAX_VALUE;
                nearestLocation = mStampLocations.get(0);
                for (RealmStampLocation stampLocation:mStampLocations) {
                    if (!TextUtils.isEmpty(stampLocation.getAddress())) {
                        Float distanceToUserLocation =
                                StampGeoServiceDelegate.getDistanceToUserLocation(mCurrentLocation,
                                        stampLocation.getLatitude(), stampLocation.getLongitude());
                        // A null distance is skipped, leaving the current choice in place.
                        if (distanceToUserLocation != null && distanceToUserLocation < minDistance) {
                            minDistance = distanceToUserLocation;
                            nearestLocation = stampLocation;
                        }
                    }
                }
            }
            return nearestLocation;
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored even before the item has loaded, so the listener's later initLocationInfo call
        // can use it.
        mCurrentLocation = location;

        if (mStampItem != null) {
            initLocationInfo();
        }
    }

    /**
     * Runs after every listener delivery and every location update, so the countdown may be
     * started again; enableTimer cancels the previous one first.
     */
    private void initLocationInfo() {
        boolean inRadius = getStampInRadius() != null;

        if (!inRadius && mIsGeoStamp) {
            RealmStampLocation nearestLocation = getNearestLocationWithAddress();
            // When no nearest location is found, the visibility of the not-in-radius text is left
            // as it was.
            if (nearestLocation != null) {
                // Built as HTML with the address in bold, then either the location error text or
                // the raw coordinates.
                String notInRadiusText = getString(R.string.not_in_radius) + " <b>" + nearestLocation.getAddress() + "</b><br/>";
                if (mCurrentLocation == null) {
                    notInRadiusText += getString(R.string.form_editor_location_error);
                } else {
                    notInRadiusText += "Your location is: ";
                    notInRadiusText += mCurrentLocation.getLatitude() + ", ";
                    notInRadiusText += mCurrentLocation.getLongitude();
                }
                tvNotInRadius.setText(Html.fromHtml(notInRadiusText));
                tvNotInRadius.setVisibility(View.VISIBLE);
            }
        } else {
            tvNotInRadius.setVisibility(View.GONE);
        }

        // The countdown starts only for a location-bound stamp that is not yet complete while the
        // fix lies inside a radius.
        if (mIsGeoStamp && !allStampsAreCollected() && inRadius) {
            enableTimer();
        }
    }

    private RealmChangeListener<RealmResults<RealmStampItem>> mStampsChangeListener = new RealmChangeListener<RealmResults<RealmStampItem>>() {
        @Override
        public void onChange(RealmResults<RealmStampItem> stampItems) {
            if (isAdded()) {
                if (stampItems.isEmpty()) {
                    // Once the fetch has answered, an empty result means no stamp item exists for
                    // this gadget any more, so the screen is closed.
                    if (mStampFetched) {
                        getActivity().finish();
                    }
                } else {
                    // Only the first result is used; the detached copy lets loadStampInfo change
                    // its location list without writing to Realm.
                    mStampItem = getRealm().copyFromRealm(stampItems.get(0));
                    // The server offset is reread on every change, so the next countdown uses the
                    // latest value.
                    mCorrelationTimeMillis = ServerCorrelation.getInMillis(getRealm());

                    // Order matters: loadStampInfo sets quantity, unlimited flag and locations,
                    // and loadHistory sets the count, all of which setViews and initLocationInfo
                    // read.
                    loadStampInfo();
                    loadHistory();
                    setViews();
                    initLocationInfo();
                }
            }
        }
    };

    /**
     * Example: last update at T, interval of one day, offset 0 gives T plus one day; with "days"
     * accuracy the finish moves back to the start of that day in the device's time zone.
     */
    private void enableTimer() {
        long updatedAtMs = mStampItem.getLastUpdateMillis();
        long intervalMs = mStampItem.getIntervalMillis();
        long finishTime = updatedAtMs + intervalMs + mCorrelationTimeMillis;

        // With day accuracy the countdown ends at the start of the finishing day
        if ("days".equals(mStampItem.getAccuracy())) {
            Calendar finishCalendar = Calendar.getInstance();
            finishCalendar.setTimeInMillis(finishTime);
            finishCalendar.set(Calendar.HOUR_OF_DAY, 0);
            finishCalendar.set(Calendar.MINUTE, 0);
            finishCalendar.set(Calendar.SECOND, 0);
            finishTime = finishCalendar.getTimeInMillis();
        }

        Calendar calendar = Calendar.getInstance();
        // Current time is truncated to whole seconds before the remaining time is computed.
        calendar.set(Calendar.MILLISECOND, 0);
        long currentTimeMs = calendar.getTimeInMillis();
        Log.d("StampGeoService",
                "END AT: " + new Date(finishTime).toString()
                        + ", NOW: " + calendar.getTime().toString()
                        + ", intervalMillis " + intervalMs);

        // If the finish time has already passed, the stamp is asked for at once.
        if (finishTime > currentTimeMs) {
            llTimer.setVisibility(View.VISIBLE);
            // Cancels any running countdown so only one timer drives the display at a time.
            cancelTimer();
            // Ticks once a second, each tick updating the timer text.
            mCountDownTimer = new CountDownTimer(finishTime - currentTimeMs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setTimer(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // The finish callback is skipped when the fragment is no longer added, so the
                    // service is not started from a detached screen.
                    if (isAdded()) {
                        llTimer.setVisibility(View.GONE);
                        onTimerFinished();
                    }
                }
            }.start();
        } else {
            onTimerFinished();
        }
    }

    private void cancelTimer(){
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
    }

    private void onTimerFinished() {
        // Started once the wait is over.
        StampGeoService.start(getActivity());
    }

    private void setTimer(long millisUntilFinished){
        // TimeUtils turns the remaining milliseconds into the displayed string.
        String time = TimeUtils.INSTANCE.convertMillisToTimerString(millisUntilFinished);
        tvTimer.setText(time);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.stamp_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        switch (item.getItemId()) {
            case R.id.stamp_history:
                // Replaces R.id.container with the history screen and adds the transaction to the
                // back stack, so back returns here.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, StampHistoryFragment.newInstance(mGadgetId))
                        .addToBackStack("stamp")
                        .commit();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // The add button opens the dialog with clear false; the clear button passes true.
                showStampsDialog(false);
                break;

            case R.id.btnClearStamps:
                showStampsDialog(true);
                break;

            default:
                break;
        }
    }

    private void showStampsDialog(boolean clear) {
        // Passes the session id, gadget id, item id and clear flag, and shows the dialog under the
        // tag "stamp".
        StampCreateDialogFragment stampCreateDialogFragmentInstance = StampCreateDialogFragment.newInstance(mSessionId, mGadgetId,
                mStampItem.getId(), clear);
        stampCreateDialogFragmentInstance.show(getFragmentManager(), "stamp");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            // Connecting leads to onConnected, which reads the location and requests updates.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Only acts while connected; location updates are removed before the client disconnects.
     */
    public void disconnect(){
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        disconnect();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer and detaching the listener keeps their callbacks from running after
        // the fragment is destroyed.
        cancelTimer();
        if (mStampResults != null) {
            mStampResults.removeChangeListener(mStampsChangeListener);
        }
        super.onDestroy();
    }
}
