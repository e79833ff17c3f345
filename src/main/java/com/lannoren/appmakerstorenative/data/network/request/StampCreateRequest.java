/*
 * Makes one stamp-card change on the worker thread. mClear picks clearStamp and otherwise
 * createStamp picks; both post an empty JSON object with the session and card id. The card from
 * the answer is upserted into Realm in one transaction, so screens reading Realm see the change,
 * and the full answer then goes to the listener.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import com.google.gson.JsonObject;
import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.gadgets.stamp.StampResponse;

import io.realm.Realm;

/**
 * Adds a stamp to a card, or clears the card, and stores the card from the answer.
 */
public class StampCreateRequest extends BaseRequest<StampResponse.StampCreate> {

    private final String mSessionId;
    private final long mGadgetId;
    private final long mStampItemId;
    private final boolean mClear;

    public StampCreateRequest(String sessionId, long gadgetId, long stampItemId, boolean clear) {
        mSessionId = sessionId;
        mGadgetId = gadgetId;
        mStampItemId = stampItemId;
        mClear = clear;
    }

    @Override
    public StampResponse.StampCreate loadDataFromNetwork(LannorenApi api) throws Exception {
        final StampResponse.StampCreate response = mClear
                ? api.clearStamp(mGadgetId, mStampItemId, mSessionId, new JsonObject())
                : api.createStamp(mGadgetId, mStampItemId, mSessionId, new JsonObject());
        Realm realm = Realm.getDefaultInstance();
        // If the write throws, executeTransaction cancels it and rethrows, so the listener gets a
        // failure and no partial card is stored.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(response.getItem());
            }
        });
        // Closed only after the transaction has finished, so the worker thread doesn't keep an
        // open instance.
        realm.close();
        return response;
    }
}
