/*
 * Saves an event on the server and mirrors the result into Realm, all on the worker thread. The
 * JSON body goes to update when itemId is above zero and to create otherwise. When a picture path
 * is given, a second multipart call uploads the file as a JPEG, and that answer replaces the item.
 * The final item is tagged with the gadget id, upserted in its own transaction and then returned.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmEventsItem;
import com.lannoren.appmakerstorenative.data.network.BaseRequest;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.google.gson.JsonObject;

import java.io.File;

import io.realm.Realm;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

/** itemId 0 creates the event. The saved event is stored, so the screens show it at once. */
public class EventsCreateUpdateItemRequest extends BaseRequest<RealmEventsItem> {

    private final long mGadgetId;
    private final JsonObject mBody;
    private final String mPicturePath;
    private final long mItemId;

    public EventsCreateUpdateItemRequest(Context context, long gadgetId, JsonObject body, String picturePath, long itemId) {
        mGadgetId = gadgetId;
        mBody = body;
        mPicturePath = picturePath;
        mItemId = itemId;
    }

    @Override
    public RealmEventsItem loadDataFromNetwork(LannorenApi api) throws Exception {
        // Only ids above zero update, so both 0 and a negative id create a new event.
        RealmEventsItem item = mItemId > 0
                ? api.updateEventsItem(mGadgetId, mItemId, mBody)
                : api.createEventsItem(mGadgetId, mBody);
        if (mPicturePath != null) {
            MultipartTypedOutput multipart = new MultipartTypedOutput();
            multipart.addPart("widget_guestlist_data[photo]", new TypedFile("image/jpeg", new File(mPicturePath)));
            // Takes the id from the first answer, so a just-created event gets its photo in the
            // same request.
            item = api.updateEventsItemImage(mGadgetId, item.getId(), multipart);
        }
        // Ties the stored row to the request's gadget, whatever gadget id the answer held.
        item.setGadgetId(mGadgetId);
        // A Realm instance is bound to the thread that opened it, so this one is opened on the
        // worker thread and closed before returning.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insertOrUpdate(item);
        realm.commitTransaction();
        realm.close();
        return item;
    }
}
