/*
 * Loads the gadget's stamp cards for the session on the worker thread, stores the whole list in
 * Realm and returns the answer. insertOrUpdate only adds or replaces rows. Cards the server no
 * longer sends therefore stay stored, because nothing here deletes them.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.gadgets.stamp.StampResponse;

import io.realm.Realm;

/**
 * Fetches the gadget's stamp cards with this session's issuances and stores them, so the screens
 * listening to Realm redraw.
 */
public class StampItemsRequest extends BaseRequest<StampResponse> {

    private final String mSessionId;
    private final long mGadgetId;

    public StampItemsRequest(String sessionId, long gadgetId) {
        mSessionId = sessionId;
        mGadgetId = gadgetId;
    }

    @Override
    public StampResponse loadDataFromNetwork(LannorenApi api) throws Exception {
        final StampResponse response = api.getStampItems(mGadgetId, mSessionId);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The whole list is written in one transaction, so on an exception no card from
                // this answer is kept.
                realm.insertOrUpdate(response.getItems());
            }
        });
        realm.close();
        return response;
    }
}
