package com.lannoren.appmakerstorenative;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannoren.appmakerstorenative.data.realm.RealmGadget;

import java.util.List;

import io.realm.Realm;
import io.realm.Sort;

/**
 * The launcher: syncs the app from the backend, lists the stored gadgets and opens the tapped one.
 */
public class MainActivity extends AppCompatActivity {

    private Realm mRealm;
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
        GadgetUpdateService.Companion.start(this, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                showGadgets();
            }
        });
    }

    private void showGadgets() {
        mGadgets = mRealm.where(RealmGadget.class).sort("id", Sort.ASCENDING).findAll();
        mAdapter.clear();
        for (RealmGadget gadget : mGadgets) {
            mAdapter.add(gadget.getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        mRealm.close();
        super.onDestroy();
    }
}
