/*
 * Builds a bare ListView and fills it with the stored gadgets sorted by id. The sorted list is
 * kept, so a tapped position maps back to that gadget's key and id. The activity's Realm stays
 * open from onCreate to onDestroy because mGadgets is read from it. Each result the update service
 * reports through the ResultReceiver reloads the list. The app-content request stores its answer
 * through its own Realm instance.
 */
package com.lannoren.appmakerstorenative;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.data.network.AppSpiceManager;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.lannoren.appmakerstorenative.managers.RealmContentManager;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;

import java.util.List;

import io.realm.Realm;
import io.realm.Sort;

/**
 * The launcher: syncs the app from the backend, fetches the app's settings once when none are stored,
 * lists the stored gadgets and opens the tapped one.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Started only by fetchAppContent, yet onDestroy stops it in every case.
     */
    private final AppSpiceManager mSpiceManager = new AppSpiceManager(false);
    private Realm mRealm;
    /**
     * Results in the same order as mAdapter's titles, so a click position indexes straight into
     * it.
     */
    private List<RealmGadget> mGadgets;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        GadgetTransactionImpl gadgetTransaction = new GadgetTransactionImpl(this);
        listView.setOnItemClickListener((parent, view, position, id) -> gadgetTransaction
                .onNewGadgetSelected(mGadgets.get(position).getKey(), mGadgets.get(position).getId()));
        mRealm = Realm.getDefaultInstance();
        showGadgets();
        // The request runs only when no RealmAppContent at all is stored.
        if (mRealm.where(RealmAppContent.class).findFirst() == null) {
            fetchAppContent();
        }
        // The Handler is created on the main thread here, so onReceiveResult runs there and can
        // update the adapter.
        GadgetUpdateService.Companion.start(this, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                showGadgets();
            }
        });
    }

    private void fetchAppContent() {
        // A generated device id is sent only when no user is authorized, as the sync does.
        String deviceId = UserToken.isAuthorized() ? null : AndroidIdDeviceParameter.generateAndroidId(this);
        mSpiceManager.start(AMSApplication.get(this).getApiComponent().getApi());
        mSpiceManager.execute(new BaseRequest<RealmAppContent>() {
            @Override
            public RealmAppContent loadDataFromNetwork(LannorenApi api) {
                RealmAppContent appContent = api.getAppContent(deviceId, null);
                // Writes the fetched content through a separate instance, closed before the
                // content goes back to the listener, instead of through mRealm.
                Realm realm = Realm.getDefaultInstance();
                RealmContentManager.getInstance().updateAppContent(realm, appContent);
                realm.close();
                return appContent;
            }
        }, new BaseErrorRequestListener<RealmAppContent>(this) {
        });
    }

    private void showGadgets() {
        // Queries again on every call. Clearing and re-adding rebuilds the titles in id order, so
        // ids 3, 1, 2 are listed as 1, 2, 3.
        mGadgets = mRealm.where(RealmGadget.class).sort("id", Sort.ASCENDING).findAll();
        mAdapter.clear();
        for (RealmGadget gadget : mGadgets) {
            mAdapter.add(gadget.getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the request manager before closing the Realm that the list reads from.
        mSpiceManager.shouldStop();
        mRealm.close();
        super.onDestroy();
    }
}
